package fr.belsarel.wpnrcp.prefs;

import fr.belsarel.wpnrcp.vr.VROS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Group;

/**
 * General Preference management. This preference page handles all possible preferences in wopanets
 * as other preference page inherit from this one.
 */
public class PreferencePageGlobal extends BasicPreferencePage {

	/**
	 * These key strings are what the preference store persists under, so renaming one makes
	 * existing saved values unreachable and falls back to defaults.
	 */
	private static final String SEDGE_POLICY = "edge.policy";

	private static final String SEDGE_CAPACITY = "edge.capacity";

	private static final String SEDGE_ARROW = "edge.showArrow";

	private static final String SEDGE_COLOR_USAGE = "edge.colorUsage";

	private static final String SEDGE_COLOR_THRESHOLD1 = "edge.threshold1";

	private static final String SEDGE_COLOR_THRESHOLD2 = "edge.threshold2";

	public static final String SEDGE_COLOR_TARGET="edge.colorTarget";
	
	
	/**
	 * Name of the preference about the distribution operations
	 */
	public static final String DISTRIBUTION_STEP_LOG = "step.log";

	public static final String DISTRIBUTION_STEP_TRAME = "step.trame";

	public static final String DISTRIBUTION_STEP_DELAY = "step.delay";

	public static final String DISTRIBUTION_STEP_JITTER = "step.jitter";

	public static final String DISTRIBUTION_STEP_USE = "step.use";
	

	public static final String EDIT_MULTIPLE_TARGET_CREATION = "multipleTargetCreation";
	public static final String EDIT_ALLOW_SWITCH_SRC_TARGET = "allowSwitchAsSourceTarget";
	public static final String EDIT_AUTO_PATH_CREATION = "autoPathCreation";
	public static final String EDIT_PROPOSE_HELP = "proposeHelp";
	public static final String EDIT_SWITCH_GROUP_MOVE = "edit.SwitchGroupMove";
	public static final String EDIT_FORCE_TOOL_SELECTION = "edit.ForceToolSelection";
	public static final String EDIT_SHOW_ONLY_SWITCHES = "edit.showOnlySwitch";

	public static final String OPTIM_MAX_RESULT_NB = "optim.nbResults";
	public static final String OPTIM_TRACE_ERROR = "optim.traceError";
	public static final String OPTIM_GENETIC_NB_STEP = "optim.genetic.steps";
	public static final String OPTIM_GENETIC_NB_STEP_SAME = "optim.genetic.stepsSame";
	public static final String OPTIM_GENETIC_POPULATION = "optim.genetic.population";
	public static final String OPTIM_MAX_TRACE_NB = "optim.nbTrace";
	public static final String OPTIM_TRACE = "optim.useTrace";
	public static final String OPTIM_MAX_DURATION = "optim.maxDuration";

	public static final String REPORT_FREQ_NB = "report.nbFreqs";

	public static final String ADV_OPEN_REPORTS = "openReports";
	public static final String ADV_SHOW_INTERNAL_KEY = "key.showInternal";
	public static final String ADV_USE_IDS_INSTEAD_OF_NAME = "use.ids";
	public static final String ADV_OPEN_MAXIMIZED = "open.Maximized";
	public static final String ADV_PROXY = "net.Proxy";
	public static final String ADV_PROXY_PORT = "net.Proxy.port";
	public static final String ADV_SMALL_ICON = "icon.Small";
	public static final String ADV_RESET_PERSPECTIVE = "open.resetPerspective";
	public static final String ADV_NB_LAUNCHS = "launch.number";
	public static final String ADV_ACTIVATION_TIMES = "launch.ActivationTimes";
	public static final String ADV_ACTIVATION_OK = "launch.ActivationOk";
	public static final String ADV_ACTIVATION_DATE_LIMIT = "launch.ActivationDateLimit";  
	public static final String ADV_WIDTH_PEN_SEL_FLOW = "gui.widthSelPenFlow";
	public static final String ADV_NODE_WIDTH = "node.width";
	public static final String ADV_NODE_HEIGHT = "node.height";
	public static final String ADV_AJUST_NODE_SIZE = "node.adjustSize";
	public static final String ADV_EXTERNAL_HELP = "externalHelp"; 
	public static final String ADV_USE_BOX_FOR_NODES = "node.box"; 
	public static final String ADV_COMPUTE_ROUTES_NB = "compute.routes";  
	public static final String ADV_NB_DECIMAL_DELAY= "decimal.delay";  


	/**
	 * Enum to control how we want edges to be displayed
	 */
	public static enum EDGE_POLICY {
		/**
		 * The policy is stored by ordinal, so reordering or inserting constants changes what every
		 * saved value means; append new policies at the end.
		 */
		NONE, EDGE_NAME, EDGE_USAGE, NODE_DELAYS, FLOW_VLID
	};

	/**
	 * Set default values to edges preferences
	 */
	private void setEdgesDefaultValues() {
		// The keys written in each default group are disjoint from every other group, so reset()
		// may call the groups in any order.
		setValue(SEDGE_POLICY, EDGE_POLICY.NONE.ordinal());
		setValue(SEDGE_CAPACITY, false);
		setValue(SEDGE_COLOR_TARGET, false);
		setValue(SEDGE_ARROW, false);
		setValue(SEDGE_COLOR_USAGE, false);
		setValue(SEDGE_COLOR_THRESHOLD1, 15);
		setValue(SEDGE_COLOR_THRESHOLD2, 30);

	}

	/**
	 * @return the edge policy (how displaying the edge
	 */
	public static EDGE_POLICY getEdgePolicy() {
		// The stored int is used directly as an index into values(), so it must lie between 0 and
		// the number of constants minus one.
		return EDGE_POLICY.values()[getStore().getInt(SEDGE_POLICY)];
	}

	/**
	 * Set edge value
	 * 
	 * @param policy
	 *            the new edge policy
	 */
	public static void setEdgePolicy(EDGE_POLICY policy) {
		getStore().setValue(SEDGE_POLICY, policy.ordinal());
	}

	/**
	 * @return true if the edge capacity is used
	 */
	public static boolean useEdgeCapacity() {
		return getStore().getBoolean(SEDGE_CAPACITY);
	}

	public static boolean getShowEdgeArrow() {
		return getStore().getBoolean(SEDGE_ARROW);
	}

	public static boolean getColorUsage() {
		return getStore().getBoolean(SEDGE_COLOR_USAGE);
	}

	public static int getColorUsageThr1() {
		return getStore().getInt(SEDGE_COLOR_THRESHOLD1);
	}

	public static int getColorUsageThr2() {
		return getStore().getInt(SEDGE_COLOR_THRESHOLD2);
	}

	public static boolean useColorForTarget() {
		return getStore().getBoolean(SEDGE_COLOR_TARGET);
	}
	
	public static void setEdgeCapacity(boolean b) {
		getStore().setValue(SEDGE_CAPACITY, b);
	}

	public static void setShowEdgeArrow(boolean b) {
		getStore().setValue(SEDGE_ARROW, b);
	}

	public static void setColorUsage(boolean b) {
		getStore().setValue(SEDGE_COLOR_USAGE, b);
	}

	public static void setColorUsageThr1(int th) {
		getStore().setValue(SEDGE_COLOR_THRESHOLD1, th);
	}

	public static void setColorUsageThr2(int th) {
		getStore().setValue(SEDGE_COLOR_THRESHOLD2, th);
	}

	// Distribution management
	/**
	 * Default value for the logs step preference
	 */
	private void setDistributionDefaultValues() {
		setValue(DISTRIBUTION_STEP_LOG, 500);
		setValue(DISTRIBUTION_STEP_TRAME, 1024);
		setValue(DISTRIBUTION_STEP_DELAY, 100);
		setValue(DISTRIBUTION_STEP_JITTER, 100);
		setValue(DISTRIBUTION_STEP_USE, 5);
	}

	/**
	 * @return the time in us between two checks of logs
	 */
	public static double getStepLog() {
		return getStore().getDouble(DISTRIBUTION_STEP_LOG);
	}

	public static double getStepTrame() {
		return getStore().getDouble(DISTRIBUTION_STEP_TRAME);
	}

	public static double getStepDelay() {
		return getStore().getDouble(DISTRIBUTION_STEP_DELAY);
	}

	public static double getStepJitter() {
		return getStore().getDouble(DISTRIBUTION_STEP_JITTER);
	}

	public static double getStepUse() {
		return getStore().getDouble(DISTRIBUTION_STEP_USE);
	}

	// Edit management

	/**
	 * Set default values for edit preferences
	 */
	public void setEditingDefaultValues() {
		setValue(EDIT_MULTIPLE_TARGET_CREATION, true);
		setValue(EDIT_AUTO_PATH_CREATION, true);
		setValue(EDIT_ALLOW_SWITCH_SRC_TARGET, false);
		setValue(EDIT_PROPOSE_HELP, false);
		setValue(EDIT_SWITCH_GROUP_MOVE, true);
		setValue(EDIT_FORCE_TOOL_SELECTION, true);
		setValue(EDIT_SHOW_ONLY_SWITCHES, false);

	}

	/**
	 * @return true when moving switch automatically moves group
	 */
	public static boolean getSwitchGroupMove() {
		return getStore().getBoolean(EDIT_SWITCH_GROUP_MOVE);
	}

	/**
	 * @return true when the user must explicitely choose a tool in diagram editor palette
	 */
	public static boolean getForceToolSelection() {
		return getStore().getBoolean(EDIT_FORCE_TOOL_SELECTION);
	}

	/**
	 * @return true when we only want to see Routers and switches
	 */
	public static boolean getShowOnlySwitches() {
		return getStore().getBoolean(EDIT_SHOW_ONLY_SWITCHES);
	}

	/**
	 * @return true when we want to ask about creating links between source and multiple target
	 */
	public static boolean getMultipleTargetCreation() {
		return getStore().getBoolean(EDIT_MULTIPLE_TARGET_CREATION);
	}

	/**
	 * @return true we want to ask about creating spanning tree automatically to reach targets when
	 *         usual routes fail
	 */
	public static boolean getAutoPathCreation() {
		return getStore().getBoolean(EDIT_AUTO_PATH_CREATION);
	}

	public static boolean getProposeHelp() {
		return getStore().getBoolean(EDIT_PROPOSE_HELP);
	}

	public static void setProposeHelp(boolean b) {
		getStore().setValue(EDIT_PROPOSE_HELP, b);
	}

	/**
	 * @return true if source and target flows can be switch or router type.
	 */
	public static boolean allowSwitchAsSourceOrTarget() {
		return getStore().getBoolean(EDIT_ALLOW_SWITCH_SRC_TARGET);
	}

	// Optim management
	/**
	 * Set default options values for the optimizer
	 */
	private void setOptimDefaultValues() {
		setValue(OPTIM_TRACE_ERROR, false);
		setValue(OPTIM_TRACE, true);
		setValue(OPTIM_MAX_TRACE_NB, 1000);
		setValue(OPTIM_MAX_RESULT_NB, 10);
		setValue(OPTIM_MAX_DURATION, 5);
		setValue(OPTIM_GENETIC_NB_STEP, 100);
		setValue(OPTIM_GENETIC_NB_STEP_SAME, 20);
		setValue(OPTIM_GENETIC_POPULATION, 50);
	}

	/**
	 * @return the max duration for optimization in minutes
	 */
	public static int getOptimMaxDuration() {
		return getStore().getInt(OPTIM_MAX_DURATION);
	}

	/**
	 * @return true when optim remains trace
	 */
	public static boolean traceStepsInOptim() {
		return getStore().getBoolean(OPTIM_TRACE);
	}

	/**
	 * @return the nb max of traces to the user
	 */
	public static int getOptimMaxTraceNb() {
		return getStore().getInt(OPTIM_MAX_TRACE_NB);
	}

	/**
	 * @return true when we want to display propblems to user
	 */
	public static boolean traceErrorsInOptim() {
		return getStore().getBoolean(OPTIM_TRACE_ERROR);
	}

	/**
	 * @return the number of solutions to be return as result
	 */
	public static int getOptimMaxResultsNb() {
		return getStore().getInt(OPTIM_MAX_RESULT_NB);
	}

	/**
	 * @return the nb of max steps for Genetic Algo
	 */
	public static int getOptimGeneticMaxSteps() {
		return getStore().getInt(OPTIM_GENETIC_NB_STEP);
	}

	/**
	 * @return the max nb of similar results before stoping
	 */
	public static int getOptimGeneticMaxStepSame() {
		return getStore().getInt(OPTIM_GENETIC_NB_STEP_SAME);
	}

	/**
	 * @return the size of the population to be used in genetic algorithms
	 */
	public static int getOptimGeneticSizePop() {
		return getStore().getInt(OPTIM_GENETIC_POPULATION);
	}

	public static long getEstimatedTime(long nbCalculsPossibles, long totalWork) {
		long maxDuration = PreferencePageGlobal.getOptimMaxDuration();
		// Budget in seconds scaled by the share of work over the possible leaf count, truncated by
		// long division. Example: 5 minutes, totalWork 600, 1200 possible gives 300 * 600 / 1200 =
		// 150.
		return (60 * maxDuration * totalWork / nbCalculsPossibles);
	}

	public static long getNbCalculsPossibles(long durationActionFeuille) {
		// A zero or negative leaf duration counts as 1 ms, so the result is then the whole budget
		// in milliseconds.
		if (durationActionFeuille <= 0) {
			durationActionFeuille = 1;
		}
		long maxDuration = PreferencePageGlobal.getOptimMaxDuration();
		// changer en millisec
		long maxDurationMilli = maxDuration * 60 * 1000;
		// nombre de configurations (feuilles)
		long nbCalculsPossibles = maxDurationMilli / durationActionFeuille;
		// Example: the default 5 minutes is 300000 ms; with 250 ms per leaf this gives 1200
		// leaves. A leaf longer than the budget gives 0.
		return nbCalculsPossibles;
	}

	/**
	 * Set default option preferences optim values : nb of steps for Genetic Algo and size of the
	 * population according to the duration of the simulation for a leaf (must be simulated)
	 * 
	 * @param durationActionFeuille
	 *            : duration of simulatin in ms for a leaf
	 */
	public static void tuneOptimParameters(long durationActionFeuille) {
		long nbCalculsPossibles = getNbCalculsPossibles(durationActionFeuille);
		// A zero count (no duration budget, or a leaf slower than the whole budget) leaves the
		// stored genetic settings untouched.
		if (nbCalculsPossibles > 0) {
			// Population is the truncated square root, at least 1 here, so the division below
			// cannot be by zero. Example: 1200 gives 34, then 1200 / 34 = 35 steps and 34
			// steps-same.
			int sizePop = (int) Math.sqrt(nbCalculsPossibles);
			// The cap applies from 16384 leaves upward; 300000 leaves gives 547, capped to 128,
			// then 2343 steps.
			if (sizePop > 128)
				sizePop = 128;
			// nb of operations possible ffor genetic using population
			int maxSteps = (int) (nbCalculsPossibles / sizePop);

			getStore().setValue(OPTIM_GENETIC_POPULATION, sizePop);
			getStore().setValue(OPTIM_GENETIC_NB_STEP, maxSteps);
			// Keeps steps-same one below max steps, so a run can still stop on stable results
			// before reaching max steps.
			getStore().setValue(OPTIM_GENETIC_NB_STEP_SAME, maxSteps - 1);
		}

	}

	// Report management
	/**
	 * @return the number of frequencies points to compute in results chart
	 */
	public static int getReportFreqNb() {
		return getStore().getInt(REPORT_FREQ_NB);
	}

	/**
	 * Set default values to report options preferences
	 */
	private void setReportDefaultValues() {
		setValue(REPORT_FREQ_NB, 20);
	}

	// Advanced management
	/**
	 * Set default values to advanced options preferences
	 */
	private void setAdvancedDefaultValues() {
		setValue(ADV_ACTIVATION_OK, false);
		setValue(ADV_ACTIVATION_TIMES, 0);
		setValue(ADV_ACTIVATION_DATE_LIMIT, "");
		setValue(ADV_PROXY, "");
		setValue(ADV_PROXY_PORT, 0);
		setValue(ADV_NODE_WIDTH, 32);
		setValue(ADV_NODE_HEIGHT, 32);
		setValue(ADV_OPEN_REPORTS, true);
		setValue(ADV_OPEN_MAXIMIZED, true);
		setValue(ADV_RESET_PERSPECTIVE, true);
		setValue(ADV_USE_BOX_FOR_NODES, false);
		
		setValue(ADV_SHOW_INTERNAL_KEY, false);
		setValue(ADV_WIDTH_PEN_SEL_FLOW, 2);
		setValue(ADV_USE_IDS_INSTEAD_OF_NAME, false);
		setValue(ADV_COMPUTE_ROUTES_NB, false);
		setValue(ADV_SMALL_ICON, false);
		setValue(ADV_AJUST_NODE_SIZE, true);
		setValue(ADV_NB_LAUNCHS, 0);
		setValue(ADV_NB_DECIMAL_DELAY, 0);
		// External help defaults to on only when the platform reports UNIX.
		setValue(ADV_EXTERNAL_HELP, VROS.getOSPlatform() == VROS.Platform.UNIX);
	}

	// license
	private static SimpleDateFormat sdfDate = new SimpleDateFormat("yy-MM-dd");
	/**
	 * Kept as long so the millisecond product in activeWoPANets is computed in long arithmetic.
	 */
	private static final long LIMIT_DAYS = 30;
	
	public static String getActivationLimit() {
		String d = getStore().getString(ADV_ACTIVATION_DATE_LIMIT);
		return d;
	}

	public static int getActivationTimes() {
		return getStore().getInt(ADV_ACTIVATION_TIMES);
	}

	public static boolean getActivationOkValue() {
		return getStore().getBoolean(ADV_ACTIVATION_OK);
	}

	/**
	 * Activation holds only while the flag is set and the stored limit, if any, is not yet
	 * reached.
	 */
	public static boolean getActivationOk() {
		// well known that was wopanets is set to activated
		if (!getStore().getBoolean(ADV_ACTIVATION_OK))
			return false;

		// check if still in the limit
		String d = getStore().getString(ADV_ACTIVATION_DATE_LIMIT);
		if (d == null)
			return true;
		// An empty limit means activation without a time limit, as written by
		// activeWoPANets(false).
		if (d.isEmpty())
			return true;

		try {
			// The pattern carries no time, so the parsed limit is midnight at the start of the
			// stored day, and expiry happens as soon as that day begins.
			Date limit = sdfDate.parse(d);
			Date now = new Date();
			if (now.after(limit)) {
				unActiveWoPANets();
				return false;
			}
		} catch (ParseException e) {
			unActiveWoPANets();
			return false;
		}

		return true;
	}

	public static void unActiveWoPANets() {
		getStore().setValue(ADV_ACTIVATION_OK, false);
		getStore().needsSaving();
	}

	public static void activeWoPANets(boolean limit) {
		getStore().setValue(ADV_ACTIVATION_OK, true);
		int actTimes = getActivationTimes();
		// The activation counter grows on every call, with or without a limit.
		getStore().setValue(ADV_ACTIVATION_TIMES, actTimes + 1);
		if (limit) {
			// get a date + 30 days
			Date now = new Date();
			// 30 * 24 * 3600 * 1000 = 2,592,000,000 ms, which would overflow int; the long operand
			// keeps it exact.
			long next = now.getTime() + LIMIT_DAYS * 24 * 3600 * 1000;
			Date nextDate = new Date((long) next);
			// Only year, month and day are stored, with a two-digit year, so the limit loses the
			// time of day.
			String strDate = sdfDate.format(nextDate);
			getStore().setValue(ADV_ACTIVATION_DATE_LIMIT, strDate);
		} else {
			// Clears any earlier limit, so an unlimited activation also replaces a limited one.
			getStore().setValue(ADV_ACTIVATION_DATE_LIMIT, "");
		}
		getStore().needsSaving();
	}
	// end of license

	public static boolean getAdjustNodeSize() {
		return getStore().getBoolean(ADV_AJUST_NODE_SIZE);
	}

	public static boolean getSmallIconsForToolBar() {
		return getStore().getBoolean(ADV_SMALL_ICON);
	}

	public static boolean getOpenReports() {
		return getStore().getBoolean(ADV_OPEN_REPORTS);
	}

	// compute also routes given in the file (not necessary) : for experiments
	public static boolean computeRoutesOfFlow() {
		return getStore().getBoolean(ADV_COMPUTE_ROUTES_NB);
	}

	/**
	 * @return the preference about using names or ids for anodes in command line,,,
	 */
	public static boolean useIdsInsteadOfNames() {
		return getStore().getBoolean(ADV_USE_IDS_INSTEAD_OF_NAME);
	}

	/**
	 * @return the number of pixel for the highlight of a selected cell in cunsim view
	 */
	public static int getWidthPenSelectionFlow() {
		return getStore().getInt(ADV_WIDTH_PEN_SEL_FLOW);
	}

	public static int getNodeWidth() {
		return getStore().getInt(ADV_NODE_WIDTH);
	}

	public static int getNodeHeight() {
		return getStore().getInt(ADV_NODE_HEIGHT);
	}

	public static int getNbDecimalDelay() {
		return getStore().getInt(ADV_NB_DECIMAL_DELAY);
	}

	public static boolean getUseBoxForNodes() {
		return getStore().getBoolean(ADV_USE_BOX_FOR_NODES);
	}

	// props view maanagement
	public static boolean getShowInternalProperties() {
		return getStore().getBoolean(ADV_SHOW_INTERNAL_KEY);
	}

	public static boolean getStartMaximize() {
		return getStore().getBoolean(ADV_OPEN_MAXIMIZED);
	}

	public static String getProxy() {
		String p = getStore().getString(ADV_PROXY);
		// Blank or whitespace-only entries are reported as no proxy; a non-blank value is returned
		// as stored, without trimming.
		if (p == null)
			return null;
		if (p.trim().isEmpty())
			return null;
		return p;
	}

	public static int getProxyPort() {
		return getStore().getInt(ADV_PROXY_PORT);
	}

	public static boolean externalHelp() {
		return getStore().getBoolean(ADV_EXTERNAL_HELP);
	}

	public static boolean getResetPerspective() {
		return getStore().getBoolean(ADV_RESET_PERSPECTIVE);
	}

	public static int getLaunchNb() {
		return getStore().getInt(ADV_NB_LAUNCHS);
	}

	public static int incrLaunch() {
		int nb = getStore().getInt(ADV_NB_LAUNCHS);
		nb++;
		getStore().setValue(ADV_NB_LAUNCHS, nb);
		// With the default count of 0 this holds only on the first launch after a reset.
		if (nb <= 1)
			// show help to the user on next launches
			setProposeHelp(true);
		getStore().needsSaving();
		return nb;
	}

	/**
	 * The generic accessors accept any key, including ones not declared in this class, and read or
	 * write the same shared store.
	 */
	public static int getInt(String name) {
		return getStore().getInt(name);
	}

	public static void setInt(String name, int val) {
		getStore().setValue(name, val);
	}

	public static double getDouble(String name) {
		return getStore().getDouble(name);
	}

	public static void setDouble(String name, double val) {
		getStore().setValue(name, val);
	}

	public static String getString(String name) {
		return getStore().getString(name);
	}

	public static void setString(String name, String val) {
		getStore().setValue(name, val);
	}

	public static boolean getBoolean(String name) {
		return getStore().getBoolean(name);
	}

	public static void setBoolean(String name, boolean val) {
		getStore().setValue(name, val);
	}

	public PreferencePageGlobal() {
		// Field editors on this page load from and save to this shared store.
		setPreferenceStore(getStore());
		setDescription("WoPANets General preferences");
	}
	
	public static IPreferenceStore getPrefsStore( ) {
		return getStore();
	}

	@Override
	protected void createFieldEditors() {
		// Only a bordered, titled group spanning one column is added; no field editors are created
		// here.
		Group group = new Group(getFieldEditorParent(), SWT.BORDER | SWT.SHADOW_OUT);
		group.setText("WoPANets Preferences");
		final GridData gdGrp = new GridData(SWT.FILL, SWT.TOP, true, false);
		gdGrp.horizontalSpan = 1;
		group.setLayoutData(gdGrp);
	}

	@Override
	protected void reset() {
		// Registers every group of defaults declared in this class. Only in reset mode are the
		// user's values of those keys dropped.
		setEdgesDefaultValues();
		setDistributionDefaultValues();
		setAdvancedDefaultValues();
		setOptimDefaultValues();
		setEditingDefaultValues();
		setReportDefaultValues();
	}

}
