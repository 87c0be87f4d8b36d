package com.fenreren.assertion;

/**
 * An interface defining a compile-time flag to activate or de-activate assertion checks.
 */
public interface AssertionSwitch {

	/**
	 * A compile-time constant, so javac inlines it into callers and drops code guarded by it when
	 * it is false; callers must be recompiled after it changes.
	 */
	boolean ASSERT = true;

}
