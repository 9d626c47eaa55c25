/*
 * Checks the loggers handed out by LogFactory against a real log4j2 setup. Before each test, the
 * root logger's appenders are swapped for one capturing appender that stores every event in
 * events. The tests then read logger names, levels, markers, throwables and context data back from
 * those events. The helpers name and texts turn captured events into strings. setRootLevel changes
 * what isEnabledFor reports. After each test the cobislog4j2automatic property and the thread
 * context are cleared so no test leaks its state into the next.
 */
package com.fendario.cobis.commons.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.ThreadContext;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LogFactoryTest {

	/**
	 * Filled by the capture appender; JUnit makes a new test instance per method by default, so
	 * each test starts with an empty list.
	 */
	private final List<LogEvent> events = new ArrayList<>();

	@BeforeEach
	void captureRoot() {
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		Configuration config = ctx.getConfiguration();
		AbstractAppender appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				// toImmutable keeps a stable copy, since log4j2 may reuse mutable event objects
				// after append returns.
				events.add(event.toImmutable());
			}
		};
		appender.start();
		// Every existing root appender is removed, so the capture appender is the only place
		// events go.
		config.getRootLogger().getAppenders().keySet().forEach(config.getRootLogger()::removeAppender);
		config.getRootLogger().addAppender(appender, null, null);
		// Level.ALL lets every level through; tests that lower it are undone by the next
		// captureRoot.
		config.getRootLogger().setLevel(Level.ALL);
		ctx.updateLoggers();
	}

	@AfterEach
	void clear() {
		System.clearProperty("cobislog4j2automatic");
		ThreadContext.clearMap();
	}

	@Test
	void logsEachLevelWithMarkersAndThrowablesThroughEveryFamily() {
		// Each name call logs one info line and reads its logger name, e.g. getLoggerPerf("op")
		// gives "perf.op", and the object variants use the argument's canonical class name.
		assertEquals(LogFactoryTest.class.getName(), name(LogFactory.getLogger(LogFactoryTest.class)));
		assertEquals("plain", name(LogFactory.getLogger("plain")));
		assertEquals("perf.op", name(LogFactory.getLoggerPerf("op")));
		assertEquals("perf." + LogFactoryTest.class.getCanonicalName(), name(LogFactory.getLoggerPerf(this)));
		assertEquals("shjob.job", name(LogFactory.getLoggerScheduler("job")));
		assertEquals("plugerr." + Integer.class.getCanonicalName(), name(LogFactory.getLoggerPluginsErr(Integer.valueOf(1))));

		ILogger logger = LogFactory.getLogger("cts");
		RuntimeException boom = new RuntimeException("boom");
		events.clear();
		logger.logDebug("d");
		logger.logInfo("i", boom);
		logger.logWarning("w");
		logger.logError("e", boom);
		logger.logFatal("f");
		logger.logTrace("t");
		logger.logMessage("m");
		// The string third argument becomes the event marker, so event 7 carries marker "TRX-1"
		// while event 0 has none.
		logger.log(ILogger.INFO, "marked", "TRX-1");
		logger.log(ILogger.MESSAGE, "m2", boom);

		assertEquals(List.of("DEBUG d", "INFO i", "WARN w", "ERROR e", "FATAL f", "TRACE t", "MESSAGE m", "INFO marked",
				"MESSAGE m2"), texts());
		assertSame(boom, events.get(1).getThrown());
		assertSame(boom, events.get(8).getThrown());
		assertEquals("TRX-1", events.get(7).getMarker().getName());
		assertNull(events.get(0).getMarker());
	}

	@Test
	void logAndIsEnabledForMapEachCobisLevel() {
		ILogger logger = LogFactory.getLogger("levels");
		int[] levels = { ILogger.DEBUG, ILogger.INFO, ILogger.WARNING, ILogger.ERROR, ILogger.FATAL, ILogger.MESSAGE,
				ILogger.TRACE, ILogger.ALL, 77 };
		for (int level : levels) {
			logger.log(level, "x");
			logger.log(level, "y", new IllegalStateException());
		}
		assertEquals(List.of("DEBUG x", "DEBUG y", "INFO x", "INFO y", "WARN x", "WARN y", "ERROR x", "ERROR y",
				"FATAL x", "FATAL y", "MESSAGE x", "MESSAGE y", "TRACE x", "TRACE y", "ERROR x", "ERROR y", "ERROR x",
				"ERROR y"), texts());

		// With the root at WARN only WARNING, ERROR and FATAL report enabled; ALL reports
		// disabled.
		setRootLevel(Level.WARN);
		assertFalse(logger.isEnabledFor(ILogger.DEBUG));
		assertFalse(logger.isEnabledFor(ILogger.INFO));
		assertFalse(logger.isEnabledFor(ILogger.TRACE));
		assertFalse(logger.isEnabledFor(ILogger.MESSAGE));
		assertTrue(logger.isEnabledFor(ILogger.WARNING));
		assertTrue(logger.isEnabledFor(ILogger.ERROR));
		assertTrue(logger.isEnabledFor(ILogger.FATAL));
		assertFalse(logger.isEnabledFor(ILogger.ALL));
		// MESSAGE_LEVEL sits where MESSAGE is enabled but DEBUG is not.
		setRootLevel(CobisLog4j2LoggerImpl.MESSAGE_LEVEL);
		assertTrue(logger.isEnabledFor(ILogger.MESSAGE));
		assertFalse(logger.isEnabledFor(ILogger.DEBUG));
	}

	@Test
	void setLevelActsOnlyWhenAutomaticConfigurationIsOff() {
		ILogger logger = LogFactory.getLogger("switch");
		// With the property unset, setLevel has no effect, so debug stays enabled.
		logger.setLevel(ILogger.ERROR);
		assertTrue(logger.isDebugEnabled());

		System.setProperty("cobislog4j2automatic", "false");
		logger.setLevel(ILogger.ERROR);
		assertFalse(logger.isWarningEnabled());
		assertTrue(logger.isErrorEnabled());
		logger.setLevel("debug");
		assertEquals("DEBUG", logger.getLevelName());
		// An unknown numeric level such as 12345 leaves the level at INFO.
		logger.setLevel(12345);
		assertEquals("INFO", logger.getStringLevel());

		System.setProperty("cobislog4j2automatic", "true");
		LogFactory.resetLogFactory();
		logger.logInfo("still captured");
		assertTrue(texts().contains("INFO still captured"));
		System.setProperty("cobislog4j2automatic", "false");
		// After a reset with the property false, events no longer reach the capture appender
		// installed in captureRoot.
		LogFactory.resetLogFactory();
		events.clear();
		logger.logError("after reset");
		assertTrue(events.isEmpty());
	}

	@Test
	void addLogIdentifierPutsThePairInTheThreadContext() {
		ILogger logger = LogFactory.getLogger("ids");
		logger.addLogIdentifier("sessionId", 42);
		// A null value is not stored, while 42 is stored as the string "42".
		logger.addLogIdentifier("ignored", null);
		logger.logInfo("with id");
		assertEquals("42", ThreadContext.get("sessionId"));
		assertFalse(ThreadContext.containsKey("ignored"));
		assertEquals("42", events.get(0).getContextData().getValue("sessionId"));
	}

	private void setRootLevel(Level level) {
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		ctx.getConfiguration().getRootLogger().setLevel(level);
		// updateLoggers is needed for the new root level to take effect on existing loggers.
		ctx.updateLoggers();
	}

	private String name(ILogger logger) {
		events.clear();
		logger.logInfo("n");
		return events.get(0).getLoggerName();
	}

	private List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (LogEvent event : events) {
			texts.add(event.getLevel().name() + " " + event.getMessage().getFormattedMessage());
		}
		return texts;
	}
}
