package com.minoTo.zenroRa;

import com.fonttools.text.CharArrays;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Provides utility methods for common file operation, like copy, removal...
 */
public class FileUtils{

    /**
     * Copy recursively a file or directory to another location.
     * @param source the file or directory to copy
     * @param target source will be copied at this new location (file inside
     * directory for a directory, or the file itself)
     */
    public static void copyRecursiveTo(String source, String target){
        copyRecursiveTo(source, target, false);
    }

    /**
     * Copy recursively a file or directory to another location.
     * @param source the file or directory to copy
     * @param target source will be copied at this new location (file inside
     * directory for a directory, or the file itself)
     * @param ignoreCVSItems <code>true</code> to ignore CVS items,
     * <code>false</code> otherwise
     */
    public static void copyRecursiveTo(String source, String target, boolean ignoreCVSItems){
        // Make proper strings
        source = replaceSeparator(source);
        target = replaceSeparator(target);
        final File srcF = new File(source);

        // Should CVS stuff be ignore ?
        if((ignoreCVSItems && source.endsWith("CVS")) || source.equals(".cvsignore")){
            return;
        }

        if(srcF.isDirectory()){
            if(ignoreCVSItems && source.endsWith("CVS")){
                return;
            }
            final File tgtF = new File(target);

            // Create dir if non existing
            if(tgtF.exists()){
                if(!tgtF.isDirectory()){
                    throw new RuntimeException("Failed in copy " + srcF + " in " + target);
                }
            }
            else{
                tgtF.mkdir();
            }

            // Copy children recursively
            final File[] children = srcF.listFiles();
            if(children == null){
                throw new RuntimeException("Failed in copy " + srcF + " in " + target);
            }
            int i = children.length;
            while(--i >= 0){
                copyRecursiveTo(source + File.separatorChar + children[i].getName(), target
                        + File.separatorChar + children[i].getName(), ignoreCVSItems);
            }
        }
        else{
            if(ignoreCVSItems && source.endsWith(".cvsignore")){
                return; // ignore
            }
            final File tgtF = new File(target);
            // Make sure containing directory exists
            final File parentF = tgtF.getParentFile();
            if(parentF != null){
                parentF.mkdirs();
            }
            if(!copy(srcF, tgtF)){
                throw new RuntimeException("Failed in copy " + srcF + " in " + target);
            }
        }
    }

    /**
     * Replace '/' with system-dependent file separator (NB : only for Windows
     * and UNIX).
     * @param arg string to change
     * @return the adjusted string
     */
    public static String replaceSeparator(String arg){
        // On systems that use '/' the string is returned unchanged. Otherwise every '/' is
        // replaced, so "a/b" becomes "a\b" on Windows.
        if(File.separatorChar == '/'){
            return arg;
        }
        final char[] toModify = arg.toCharArray();
        CharArrays.hardReplace(toModify, '/', File.separatorChar);
        return new String(toModify);
    }

    /**
     * Copy a file.
     * @param from file to copy
     * @param to where it will be copied
     * @return <code>true</code> if successful, <code>false</code> otherwise
     */
    public static boolean copy(File from, File to){
        boolean success = false;
        FileInputStream fis = null;
        FileOutputStream fout = null;
        try{
            // Any existing target is deleted before being rewritten.
            if(to.exists()){
                to.delete();
            }
            fis = new FileInputStream(from);
            fout = new FileOutputStream(to);
            int octet;
            // Copies in 512 KiB chunks. Only the byte count returned by each read is written.
            final byte[] buffer = new byte[512 * 1024];
            while((octet = fis.read(buffer)) != -1){
                fout.write(buffer, 0, octet);
            }
            success = true;
        } catch(IOException e){
        } finally{
            if(fis != null){
                try{
                    fis.close();
                } catch(IOException e){
                }
            }
            if(fout != null){
                try{
                    fout.close();
                } catch(IOException e){
                }
            }
        }

        return success;
    }

    /**
     * Remove a file or a directory recursively.
     * @param file the file or directory to remove (if argument is a directory,
     * all its content will be deleted as well)
     */
    public static void rmRecursively(File file){
        // Children are removed before their parent because a directory can only be deleted when
        // empty. A null listing leaves the directory as is, and the delete result is not checked.
        if(file.isDirectory()){
            File[] listF = file.listFiles();
            if(listF != null){
                int i = listF.length;
                while(--i >= 0){
                    rmRecursively(listF[i]);
                }
            }
        }
        file.delete();
    }

    /**
     * Clear contained files and directories within the given directory.
     * @param directoryName name of the directory to clear
     */
    public static void clearDirectory(final String directoryName){
        String pathname = replaceSeparator(directoryName);
        final File dirF = new File(pathname);
        // The directory itself is kept. A missing path, a path that is not a directory, or a
        // null listing, leaves everything unchanged.
        if(dirF.exists() && dirF.isDirectory()){
            File[] children = dirF.listFiles();
            if(children != null){
                int i = children.length;
                while(--i >= 0){
                    rmRecursively(children[i]);
                }
            }
        }
    }

    /**
     * Clean all directories named <code>CVS</code> inside the given directory.
     * @param directory is the directory in witch clean directories
     */
    public static void cleanCVSdirectories(final String directory){
        final File dir = new File(directory);
        if(dir.isDirectory()){
            // A CVS directory is removed whole without being searched further. A path that is not
            // a directory, or a null listing, does nothing.
            if(dir.getName().equals("CVS")){
                rmRecursively(dir);
            }
            else{
                final File[] fList = dir.listFiles();
                if(fList != null){
                    int i = fList.length;
                    while(--i >= 0){
                        cleanCVSdirectories(fList[i].getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Create directories chain.
     * @param path directories chain to create
     */
    public static void createDirectoriesChain(String path){
        final File f;
        // Recursion creates the ancestors first and stops at the first one that already exists.
        if((f = new File(path)).exists()){
            // Nothing to do
            return;
        }
        final String parent = f.getParent();
        if(parent != null){
            createDirectoriesChain(parent);
        }
        f.mkdir();
    }

    /**
     * Get an array with all children (non directories files) of the given
     * directory.
     * @param pathname a directory pathname
     * @return an array with all files inside the path
     * @see #listAllFilesRecursively(String, String[])
     */
    public static File[] listAllFilesRecursively(final String pathname){
        // Get all files
        ArrayList withoutExcluded = listAllFilesRecursively(pathname, null);
        // Copy to array
        File[] result = new File[withoutExcluded.size()];
        withoutExcluded.toArray(result);
        return result;
    }

    /**
     * Get a List with all children (non directories files) of the given
     * directory.<br>
     * Only children files <b>not</b> matching <code>excluded</code> <br>
     * expressions are kept.
     * @param pathname a directory pathname
     * @param excluded an array of regex for files to avoid (String.matches
     * compatible regex)
     * @return a List with all files inside the path
     */
    public static ArrayList listAllFilesRecursively(final String pathname, final String[] excluded){
        // Get all files found in the given pathname
        final ArrayList listFiles = new ArrayList();
        final File pathFile = new File(pathname);
        // Throws IllegalArgumentException when the path is missing or is not a directory.
        // Subdirectories are searched too, but only files are returned.
        if(pathFile.exists() && pathFile.isDirectory()){
            final File[] files = pathFile.listFiles();
            int i = files.length;
            while(--i >= 0){
                File current = files[i];
                if(current.isFile()){
                    // Exclusion regexes are tested against the file name only, not the path.
                    if(excluded == null || !matches(current.getName(), excluded)){
                        listFiles.add(current);
                    }
                }
                else{
                    // Add files of the subdirectory
                    listFiles.addAll(listAllFilesRecursively(current.getAbsolutePath(), excluded));
                }
            }
        }
        else{
            throw new IllegalArgumentException("Wrong given path: " + pathname);
        }
        return listFiles;
    }

    /**
     * Checks if the given String matches at least one regex found in
     * <code>excluded</code> array - this is like
     * <code>Pattern.matches(String, String)</code> with the first argument
     * checked from the elements of <code>excluded</code> array
     * @param arg string to check
     * @param excluded an array of regex (String.matches compatible regex)
     * @return <code>true</code> if the string matches one regex of the array
     */
    public static boolean matches(String arg, String[] excluded){
        int i = excluded.length;
        while(--i >= 0){
            // String.matches needs the whole string to match, so ".*Test.*" is needed to exclude
            // any name containing Test.
            if(arg.matches(excluded[i])){
                return true;
            }
        }
        return false;
    }

    /**
     * Get a List with all java class names found in the given directory or
     * jar file.<br>
     * Only class names <b>not</b> matching <code>excluded</code> <br>
     * expressions are kept. Also the class names are returned from the base
     * path and are separated by .(dots) and not file separators and the class
     * files suffix is removed.<br>
     * <br>
     * Only for java class files.
     * @param pathname a pathname
     * @param excluded an array of regex for classes to avoid (String.matches
     * compatible regex)
     * @return a List with all java class names from the given path
     */
    public static ArrayList listAllClassesRecursively(final String pathname, final String[] excluded){
        // The pathname length is used to strip the root from every absolute path found. For this
        // to work, pathname must be absolute and have no trailing separator.
        return collectClasses(pathname, excluded, pathname.length());
    }

    /**
     * See {@link #listAllClassesRecursively(String, String[])}
     * @see #listAllClassesRecursively(String, String[])
     */
    private static ArrayList collectClasses(String arg, String[] excluded, int length){

        // Get all classes found in the given pathname
        ArrayList classes = new ArrayList();
        File pathFile = new File(arg);
        if(pathFile.exists() && pathFile.isDirectory()){
            File[] files = pathFile.listFiles();
            int i = files.length;
            while(--i >= 0){
                File current = files[i];
                if(current.isFile()){
                    // Is it a class file?
                    String absolute = current.getAbsolutePath();
                    if(absolute.endsWith(CLASS_SUFFIX)){
                        // Extract className
                        String className = absolute.substring(length + 1, absolute.length()
                                - CLASS_SUFFIX_LENGTH).replace(File.separatorChar, '.');
                        if(excluded == null || !matches(className, excluded)){
                            classes.add(className);
                        }
                    }
                }
                else if(current.isDirectory()){
                    // Add recursive classes
                    classes.addAll(collectClasses(current.getAbsolutePath(), excluded, length));
                }
            }
        }
        else if(pathFile.exists() && pathFile.getName().endsWith(".jar")){
            classes.addAll(getJavaClassesInJar(pathFile, excluded));
        }
        else{
            throw new IllegalArgumentException("Bad given path: " + arg);
        }

        return classes;
    }

    private static final String CLASS_SUFFIX = ".class";
    private static int CLASS_SUFFIX_LENGTH = CLASS_SUFFIX.length();

    /**
     * Retrieves class names from a jar file.
     * @param jarF the jar file in witch search
     * @param excluded an array of regex for classes to avoid (String.matches
     * compatible regex)
     * @return a List with all class names found in the jar
     */
    public static ArrayList getJavaClassesInJar(final File jarF, String[] excluded){
        JarFile jarFile = null;
        ArrayList classes = new ArrayList();
        try{
            // The jar is opened without signature verification.
            jarFile = new JarFile(jarF, false);
            for(final Enumeration entries = jarFile.entries(); entries.hasMoreElements();){
                JarEntry current = (JarEntry)entries.nextElement();
                if(current.isDirectory()){
                    continue; // skip directories
                }
                String entryName = current.getName();

                // Jar entry names always use '/', whatever the platform, so the replacement
                // ignores File.separatorChar.
                if(entryName.endsWith(CLASS_SUFFIX)){
                    String className = entryName.substring(0, entryName.length()
                            - CLASS_SUFFIX_LENGTH).replace('/', '.');
                    if(excluded == null || !matches(className, excluded)){
                        classes.add(className);
                    }
                }
            }
        } catch(Exception e){
            throw new IllegalArgumentException("Bad given path: " + jarF, e);
        } finally{
            if(jarFile != null){
                try{
                    jarFile.close();
                } catch(IOException e){
                }
            }
        }
        return classes;
    }
}
