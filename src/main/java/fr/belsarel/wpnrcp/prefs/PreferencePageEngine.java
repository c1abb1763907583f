/*
 * Keeps the choice of calculation engine and three curve and solver switches in the preference
 * store returned by getStore, and edits them on a page with a radio group and check boxes. reset
 * hands defaults to the inherited setValue methods, which either register them as defaults or,
 * during resetAll(true), put stored values back to them. Static accessors read and write the store
 * directly, so other code can query the engine without the page being open. The two V3 option keys
 * have no field editor and are reached only through their accessors.
 */
package fr.belsarel.wpnrcp.prefs;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Group;

public class PreferencePageEngine extends BasicPreferencePage {

	/**
	 * The store holds one of the five value keys below under this key; the quoted names are only
	 * radio button labels.
	 */
	private static final String CALCUL_ENGINE = "calcul.engine";
	private static final String CALCUL_ENGINE_NATIVE = "calcul.engine.native";
	private static final String CALCUL_ENGINE_LITE = "calcul.engine.lite";
	private static final String CALCUL_ENGINE_13= "calcul.engine.13";
	private static final String CALCUL_ENGINE_DISCO= "calcul.engine.disco";
	private static final String CALCUL_ENGINE_V1= "calcul.engine.V1";
	/**
	 * Display names that getCalculEngineName returns for the matching stored key.
	 */
	private static final String CALCUL_ENGINE_NATIVE_NAME = "\"Native\" engine";
	private static final String CALCUL_ENGINE_LITE_NAME = "\"Lite\" engine";
	private static final String CALCUL_ENGINE_DISCO_NAME = "\"Disco\" engine";
	private static final String CALCUL_ENGINE_V1_NAME = "\"V1\" engine";
	private static final String CALCUL_ENGINE_13_NAME = "\"V0\" engine";

	private static final String CALCUL_SIMPLIFY = "calcul.opt.simplify";
	private static final String FORCE_ARBITRARY_DISCO = "calcul.disco.arbitrary";
	private static final String USE_STAIRS_CURVE = "curve.stairs";

	private static final String OPTION_V3_ENGINE="opt.v3.engineName";
	private static final String OPTION_V3_ENGINE_OPTION="opt.v3.engineOption";

	/**
	 * Creates a new preference page
	 */
	public PreferencePageEngine() {
		super();
		setPreferenceStore(getStore());
		setDescription("WoPANets Calculation Engine preferences");
	}

	public static IPreferenceStore getPrefsStore() {
		return getStore();
	}

	/**
	 * Create all necessary fields to handle preferences in this page
	 */
	@Override
	protected void createFieldEditors() {
		// A bordered group spanning two grid columns holds all editors; each editor is given the
		// group as parent so it renders inside it.
		Group groupAdvanced = new Group(getFieldEditorParent(), SWT.BORDER | SWT.SHADOW_OUT);
		groupAdvanced.setText("Engine preferences");
		GridData gdAdvanced = new GridData(SWT.FILL, SWT.TOP, true, false);
		gdAdvanced.horizontalSpan=2;
		groupAdvanced.setLayoutData(gdAdvanced);
		
		// One column stacks the five choices vertically; each pair is label then stored value, so
		// picking "Lite" stores calcul.engine.lite.
		addField(new RadioGroupFieldEditor(
				CALCUL_ENGINE, 
				"Calculation Engine:", 
				1,
				new String[][] {
						{ CALCUL_ENGINE_NATIVE_NAME, CALCUL_ENGINE_NATIVE},
						{ CALCUL_ENGINE_LITE_NAME,	 CALCUL_ENGINE_LITE},
						{ CALCUL_ENGINE_V1_NAME,	 CALCUL_ENGINE_V1},
						{ CALCUL_ENGINE_13_NAME,	 CALCUL_ENGINE_13},
						{ CALCUL_ENGINE_DISCO_NAME, CALCUL_ENGINE_DISCO}
				},
				groupAdvanced));
		addField(new BooleanFieldEditor(USE_STAIRS_CURVE,"Use \"Staircase\" for AC curves", groupAdvanced));
		addField(new BooleanFieldEditor(CALCUL_SIMPLIFY,"Simplify output AC curves", groupAdvanced));
		addField(new BooleanFieldEditor(FORCE_ARBITRARY_DISCO,"Force \"Blind Mode\" in Disco TFA", groupAdvanced));
		
	}

	/**
	 * Reset the parameters of the page to its default values
	 */
	@Override
	protected void reset() {
		// Defaults are the Lite engine, no simplification, Blind Mode forced and no staircase
		// curves; the V3 keys get no default here.
		setValue(CALCUL_ENGINE, CALCUL_ENGINE_LITE);	
		setValue(CALCUL_SIMPLIFY, false);
		setValue(FORCE_ARBITRARY_DISCO, true);
		setValue(USE_STAIRS_CURVE, false);
	}

	public static boolean getSimplifyAC() {
		return getStore().getBoolean(CALCUL_SIMPLIFY);
	}	

	/**
	 * Each engine test rereads the store and compares exact strings, so a stored value differing
	 * in case matches no engine.
	 */
	public static boolean isCalculEngineV1() {
		return getStore().getString(CALCUL_ENGINE).equals(CALCUL_ENGINE_V1);
	}

	public static boolean isCalculEngineTiny() {
		return getStore().getString(CALCUL_ENGINE).equals(CALCUL_ENGINE_13);
	}

	public static boolean isCalculEngineLite() {
		return getStore().getString(CALCUL_ENGINE).equals(CALCUL_ENGINE_LITE);
	}

	public static boolean isCalculEngineDisco() {
		return getStore().getString(CALCUL_ENGINE).equals(CALCUL_ENGINE_DISCO);
	}	

	public static boolean isCalculEngineNative() {
		return getStore().getString(CALCUL_ENGINE).equals(CALCUL_ENGINE_NATIVE);
	}	

	/**
	 * Tests run in a fixed order; a stored value equal to none of the five keys falls through and
	 * yields "Unknown engine".
	 */
	public static String getCalculEngineName() {
		if(isCalculEngineLite()) 		return CALCUL_ENGINE_LITE_NAME;
		else if (isCalculEngineNative())return CALCUL_ENGINE_NATIVE_NAME;
		else if (isCalculEngineDisco()) return CALCUL_ENGINE_DISCO_NAME;
		else if (isCalculEngineTiny()) 	return CALCUL_ENGINE_13_NAME;
		else if (isCalculEngineV1())   	return CALCUL_ENGINE_V1_NAME;
		return "Unknown engine";		
	}	

	public static boolean useByStairsCurve() {
		return getStore().getBoolean(USE_STAIRS_CURVE);
	}	

	/**
	 * Writes a current value rather than a default, so it stays until changed again and is not
	 * undone by a reset that only registers defaults.
	 */
	public static void setUseByStairsCurve(boolean b) {
		getStore().setValue(USE_STAIRS_CURVE, b);
	}	

	public static String getPrefEngineName() {
		return getStore().getString(OPTION_V3_ENGINE);
	}	

	/**
	 * Engine name and option for V3 have no field on this page; these setters and the getters
	 * above are their only access here.
	 */
	public static void setPrefEngineName(String s) {
		getStore().setValue(OPTION_V3_ENGINE, s);
	}	

	public static String getPrefEngineOption() {
		return getStore().getString(OPTION_V3_ENGINE_OPTION);
	}	

	public static void setPrefEngineOption(String s) {
		getStore().setValue(OPTION_V3_ENGINE_OPTION, s);
	}	

}
