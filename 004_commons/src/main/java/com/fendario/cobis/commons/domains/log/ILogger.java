package com.fendario.cobis.commons.domains.log;

/**
 * Level codes are identifiers, not a severity scale: TRACE is 5000 and ALL sits between FATAL and
 * MESSAGE, so never compare or order them numerically.
 */
public interface ILogger {

	/**
	 * Debug level log identifier
	 */
	public static final int DEBUG = 0;

	/**
	 * Info level log identifier
	 */
	public static final int INFO = 1;

	/**
	 * Warning level log identifier
	 */
	public static final int WARNING = 2;

	/**
	 * Error level log identifier
	 */
	public static final int ERROR = 3;

	/**
	 * Fatal level log identifier
	 */
	public static final int FATAL = 4;

	/**
	 * Message level log identifier
	 */
	public static final int MESSAGE = 6;

	/**
	 * Trace level log identifier
	 */
	public static final int TRACE = 5000;

	/**
	 * All level log identifier
	 */
	public static final int ALL = 5;

	/**
	 * Perform logging function lo level provided
	 * 
	 * @param level
	 *            -level of logging
	 * @param message
	 *            - string to be logged
	 */
	public void log(int level, Object message);

	/**
	 * Perform logging function providing a message string and exception throwed
	 * 
	 * @param level
	 *            - level of logging
	 * @param message
	 *            - string to be logged
	 * @param t
	 *            - exception thrown
	 */
	public void log(int level, Object message, Throwable t);

	/**
	 * Check whether logging is enabled for the different levels
	 */
	public boolean isDebugEnabled();

	public boolean isInfoEnabled();

	public boolean isWarningEnabled();

	public boolean isErrorEnabled();

	public boolean isFatalEnabled();

	public boolean isTraceEnabled();

	public boolean isMessageEnabled();

	/**
	 * Takes the same codes as log, but the Log4j2 implementation answers false for ALL and for any
	 * unmapped code.
	 */
	public boolean isEnabledFor(int level);

	/**
	 * Perform loging functions with the different levels providing only a
	 * message string
	 * 
	 * @param message
	 *            - string to be logged
	 */
	public void logDebug(Object message);

	public void logInfo(Object message);

	public void logWarning(Object message);

	public void logError(Object message);

	public void logFatal(Object message);

	public void logMessage(Object message);

	public void logTrace(Object message);

	/**
	 * Perform loging functions with the different levels providing a message
	 * string and exception throwed
	 * 
	 * @param message
	 *            - string to be logged
	 * @param t
	 *            - throws exception
	 */
	public void logDebug(Object message, Throwable t);

	public void logInfo(Object message, Throwable t);

	public void logWarning(Object message, Throwable t);

	public void logError(Object message, Throwable t);

	public void logFatal(Object message, Throwable t);

	public void logMessage(Object message, Throwable t);

	/**
	 * Set the log level
	 * 
	 * @param level
	 */
	public void setLevel(int level);

	/**
	 * The Log4j2 implementation passes this name to Level.toLevel, so an unknown or null name
	 * becomes DEBUG.
	 */
	public void setLevel(String level);

	public String getStringLevel();

	/**
	 * Returns the same text as getStringLevel in the Log4j2 implementation.
	 */
	public String getLevelName();

	/**
	 * Add/Remove the NDC (Nested Diagnostic Context)
	 */
	public void addNDC();

	public void removeNDC();

	/**
	 * Adds a per-thread context entry; the Log4j2 implementation ignores the call when key or
	 * value is null.
	 */
	public void addLogIdentifier(String keyThread, Object value);

}
