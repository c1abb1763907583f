/*
 * Checks preference values in manual mode, with no workbench running. The pages are built once,
 * then initOutsideWorkbench runs and every test reads and writes the one shared store. Tests that
 * change a key put it back to its default, so the default checks hold in any test order. A last
 * case runs the preferences command with no active window.
 */
package fr.belsarel.wpnrcp.prefs;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;
import org.junit.BeforeClass;
import org.junit.Test;

/** Preference values, through the manual mode outside the workbench, and the preferences command without an active window. */
public class PreferencesTest {

	/** A page with a colour, as the application's other plug-ins write them. */
	static class ColourPage extends BasicPreferencePage {
		protected void createFieldEditors() {
		}

		/**
		 * Whatever reset() stores is what the store later reports as the default for edge.colour,
		 * even after a red user value is set.
		 */
		protected void reset() {
			setValue("edge.colour", new RGB(0, 0, 255));
		}
	}

	/**
	 * Shared by all tests and never rebuilt, so a value left changed by one test is seen by the
	 * next.
	 */
	private static IPreferenceStore store;

	@BeforeClass
	public static void buildPages() {
		// Starts manual mode empty. The pages below are built before initOutsideWorkbench, so the
		// defaults they register are in place when the store is read.
		BasicPreferencePage.clearManualPreferences();
		new PreferencePageGlobal();
		new PreferencePageEngine();
		new ColourPage();
		BasicPreferencePage.initOutsideWorkbench();
		store = BasicPreferencePage.getStore();
	}

	@Test
	public void pagesRegisterTheirDefaults() {
		assertTrue(PreferencePageEngine.isCalculEngineLite());
		assertEquals("\"Lite\" engine", PreferencePageEngine.getCalculEngineName());
		assertFalse(PreferencePageEngine.getSimplifyAC());
		assertTrue(PreferencePageGlobal.getBoolean("calcul.disco.arbitrary"));
		assertEquals("", PreferencePageEngine.getPrefEngineName());
		assertEquals(PreferencePageGlobal.EDGE_POLICY.NONE, PreferencePageGlobal.getEdgePolicy());
		assertEquals(15, PreferencePageGlobal.getColorUsageThr1());
		assertEquals(1024, PreferencePageGlobal.getInt(PreferencePageGlobal.DISTRIBUTION_STEP_TRAME));
		assertEquals(32, PreferencePageGlobal.getNodeWidth());
		assertEquals(20, PreferencePageGlobal.getReportFreqNb());
		assertEquals(50, store.getDefaultInt(PreferencePageGlobal.OPTIM_GENETIC_POPULATION));
		assertTrue(PreferencePageGlobal.externalHelp());
		// This default comes from ColourPage.reset(), not from either built-in page.
		assertEquals(new RGB(0, 0, 255), PreferenceConverter.getColor(store, "edge.colour"));
	}

	@Test
	public void registeringDefaultsKeepsTheUserChoices() {
		PreferencePageEngine.setUseByStairsCurve(true);
		PreferencePageGlobal.setString("calcul.engine", "calcul.engine.V1");
		PreferenceConverter.setValue(store, "edge.colour", new RGB(255, 0, 0));
		// Running the initialisation again must keep the values already set and only register the
		// defaults.
		BasicPreferencePage.initOutsideWorkbench();
		assertTrue(PreferencePageEngine.useByStairsCurve());
		assertTrue(PreferencePageEngine.isCalculEngineV1());
		assertEquals(new RGB(255, 0, 0), PreferenceConverter.getColor(store, "edge.colour"));
		assertEquals(new RGB(0, 0, 255), PreferenceConverter.getDefaultColor(store, "edge.colour"));
		// Restores the changed keys so the other tests see the registered defaults.
		store.setToDefault("curve.stairs");
		store.setToDefault("calcul.engine");
		store.setToDefault("edge.colour");
	}

	@Test
	public void everyEngineHasItsName() {
		String[][] engines = { { "native", "\"Native\" engine" }, { "disco", "\"Disco\" engine" },
				{ "13", "\"V0\" engine" }, { "V1", "\"V1\" engine" }, { "lite", "\"Lite\" engine" } };
		for (String[] e : engines) {
			// The name is chosen from the suffix after calcul.engine. The loop ends on lite, so
			// the engine is back at Lite before an unknown suffix is tried.
			PreferencePageGlobal.setString("calcul.engine", "calcul.engine." + e[0]);
			assertEquals(e[1], PreferencePageEngine.getCalculEngineName());
		}
		assertTrue(PreferencePageEngine.isCalculEngineLite());
		PreferencePageGlobal.setString("calcul.engine", "calcul.engine.other");
		assertEquals("Unknown engine", PreferencePageEngine.getCalculEngineName());
		store.setToDefault("calcul.engine");
	}

	@Test
	public void launchCounterProposesHelpOnTheFirstLaunchOnly() {
		PreferencePageGlobal.setInt(PreferencePageGlobal.ADV_NB_LAUNCHS, 0);
		PreferencePageGlobal.setProposeHelp(false);
		// With the count at 0, the first increment returns 1 and turns the help proposal on. The
		// second returns 2 and leaves it off.
		assertEquals(1, PreferencePageGlobal.incrLaunch());
		assertTrue(PreferencePageGlobal.getProposeHelp());
		PreferencePageGlobal.setProposeHelp(false);
		assertEquals(2, PreferencePageGlobal.incrLaunch());
		assertFalse(PreferencePageGlobal.getProposeHelp());
		assertEquals(2, PreferencePageGlobal.getLaunchNb());
	}

	@Test
	public void optimiserIsTunedToTheTimeBudget() {
		// With a budget of 5, the expected counts match 5 × 60000 = 300000 ms divided by the time
		// per calculation: 300000 / 250 = 1200. A time of 0 gives the whole 300000.
		PreferencePageGlobal.setInt(PreferencePageGlobal.OPTIM_MAX_DURATION, 5);
		assertEquals(1200, PreferencePageGlobal.getNbCalculsPossibles(250));
		assertEquals(300000, PreferencePageGlobal.getNbCalculsPossibles(0));
		assertEquals(150, PreferencePageGlobal.getEstimatedTime(1200, 600));
		// For 1200 possible calculations, population and steps land near its square root: 34 × 35
		// = 1190 stays within 1200.
		PreferencePageGlobal.tuneOptimParameters(250);
		assertEquals(34, PreferencePageGlobal.getOptimGeneticSizePop());
		assertEquals(35, PreferencePageGlobal.getOptimGeneticMaxSteps());
		assertEquals(34, PreferencePageGlobal.getOptimGeneticMaxStepSame());
		// the population is capped at 128
		PreferencePageGlobal.tuneOptimParameters(1);
		assertEquals(128, PreferencePageGlobal.getOptimGeneticSizePop());
		// With 300000 calculations and the population held at 128, the steps are 300000 / 128 =
		// 2343 after integer division.
		assertEquals(2343, PreferencePageGlobal.getOptimGeneticMaxSteps());
		// a leaf slower than the whole budget leaves the settings alone
		PreferencePageGlobal.tuneOptimParameters(400000);
		assertEquals(128, PreferencePageGlobal.getOptimGeneticSizePop());
	}

	@Test
	public void activationHoldsThirtyDaysAtMost() {
		assertFalse(PreferencePageGlobal.getActivationOk());
		int times = PreferencePageGlobal.getActivationTimes();
		// Activation stores a limit 30 days ahead in yy-MM-dd form and adds one to the activation
		// count.
		PreferencePageGlobal.activeWoPANets(true);
		assertTrue(PreferencePageGlobal.getActivationOk());
		assertEquals(times + 1, PreferencePageGlobal.getActivationTimes());
		assertEquals(new SimpleDateFormat("yy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)),
				PreferencePageGlobal.getActivationLimit());
		// a limit reached, or unreadable, ends the activation
		PreferencePageGlobal.setString(PreferencePageGlobal.ADV_ACTIVATION_DATE_LIMIT, "20-01-01");
		assertFalse(PreferencePageGlobal.getActivationOk());
		assertFalse(PreferencePageGlobal.getActivationOkValue());
		PreferencePageGlobal.activeWoPANets(true);
		PreferencePageGlobal.setString(PreferencePageGlobal.ADV_ACTIVATION_DATE_LIMIT, "soon");
		assertFalse(PreferencePageGlobal.getActivationOk());
		// Activating with false clears the limit, and an empty limit counts as active until
		// unActiveWoPANets is called.
		PreferencePageGlobal.activeWoPANets(false);
		assertEquals("", PreferencePageGlobal.getActivationLimit());
		assertTrue(PreferencePageGlobal.getActivationOk());
		PreferencePageGlobal.unActiveWoPANets();
		assertFalse(PreferencePageGlobal.getActivationOk());
	}

	@Test
	public void blankProxyMeansNone() {
		// A proxy made only of spaces reads back as null. Any other value is returned as stored,
		// trailing space included.
		PreferencePageGlobal.setString(PreferencePageGlobal.ADV_PROXY, "  ");
		assertNull(PreferencePageGlobal.getProxy());
		PreferencePageGlobal.setString(PreferencePageGlobal.ADV_PROXY, "proxy.lan ");
		assertEquals("proxy.lan ", PreferencePageGlobal.getProxy());
		store.setToDefault(PreferencePageGlobal.ADV_PROXY);
	}

	@Test(expected = ExecutionException.class)
	public void preferencesCommandNeedsAnActiveWindow() throws ExecutionException {
		Command open = new CommandManager().getCommand("fr.belsarel.wpnrcp.prefs.open");
		// The event carries no application context, so there is no active window for the dialog
		// and execute is expected to throw.
		new PDAPreferenceDlg().execute(new ExecutionEvent(open, Collections.emptyMap(), null, null));
	}

	@Test
	public void charsetHelpers() {
		// The micro sign is written as a Unicode escape so the expectation doesn't depend on the
		// source encoding. Plain ASCII passes both conversions unchanged.
		assertEquals("\u00B5s", CharSet.getMicroSecond());
		assertEquals("plain ASCII", CharSet.UTF2ISO("plain ASCII"));
		assertEquals("plain ASCII", CharSet.UTF2ISO_("plain ASCII"));
	}
}
