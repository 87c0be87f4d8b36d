package com.fenreren.generator;

import com.fenreren.generator.options.FontGenOptions;
import org.apache.tools.ant.Task;

/**
 * Abstract ant task for all fontgen tasks.
 */
public abstract class FontGenTask extends Task {

  /** The options for this task. */
  protected FontGenOptions options = createOptions();

  /** Creates the options specific to this task. */
  protected abstract FontGenOptions createOptions();

  /** Sets the list. */
  public void setList( String list ) {
    // Throws NullPointerException on null; surrounding whitespace is removed.
    options.list = list.trim();
  }

  /** Sets the path separator. */
  public void setPathSeparator( String pathSeparator ) {
    options.pathSeparator = pathSeparator.trim();
  }

  /** Sets the classpath. */
  public void setClasspath( String classpath ) {
    options.classpath = classpath.trim();
  }

  /** Sets the invalid formats. */
  public void setInvalidFormats( String invalidFormats ) {
    options.invalidFormats = invalidFormats.trim();
  }

  /** Sets the output file; an empty name means none. */
  public void setOutputFile( String outputFileName ) {
    // Unlike the other setters, this name is not trimmed, so a name made only of blanks is kept.
    options.outputFile = outputFileName.length() == 0 ? null : outputFileName;
  }

  /** Sets the verbose level, clamped to 0..9. */
  public void setVerboseLevel( int verboseLevel ) {
    // For example, -3 becomes 0 and 12 becomes 9.
    options.verbose = verboseLevel < 0 ? 0 : verboseLevel > 9 ? 9 : verboseLevel;
  }

  /** Executes the task. */
  public abstract void execute();
}
