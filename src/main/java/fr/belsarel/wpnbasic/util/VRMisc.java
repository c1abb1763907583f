package fr.belsarel.wpnbasic.util;

import fr.belsarel.wpnrcp.vr.VRFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.State;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.part.ViewPart;

/**
 * All misc functions using pure Java/SWT functions (no workspace).
 */

public class VRMisc {
	/**
	 * Not used anywhere in this file.
	 */
	public static final int DECAL_WIDTH_CONTROL = 15;

	/**
	 * Give a int between inf and sup inclusive
	 */
	public static int entre(int inf, int sup) {
		// The random draw spans 0..Integer.MAX_VALUE - 1, so any value of inf..sup can come out;
		// for example entre(3, 5) gives 3, 4 or 5. When sup is exactly inf - 1, the modulus is
		// zero and this throws ArithmeticException.
		return inf + ((int) (Math.random() * Integer.MAX_VALUE)) % (sup - inf + 1);
	}

	/**
	 * Makes at most nb * 3 draws and keeps only distinct picks, so it can return fewer than nb
	 * items. An empty collection yields a list holding one null when nb > 0, and nb <= 0 yields an
	 * empty list.
	 */
	public static <E> ArrayList<E> getSome(Collection<? extends E> c, int nb) {
		ArrayList<E> res = new ArrayList<E>();
		for (int i = 0; i < nb * 3; i++) {
			E o = (E) getOne(c);
			if (!res.contains(o)) {
				res.add(o);
				if (res.size() >= nb) {
					return res;
				}
			}
		}
		return res;
	}

	public static Object getOne(Collection<?> c) {
		int s = c.size();
		if (s == 0) {
			return null;
		}
		// Indexes past 9999 are never picked. The collection is copied to an array on every call.
		int i = ((int) (Math.random() * 10000)) % s;
		return c.toArray()[i];
	}

	public static Object getOne(Object[] c) {
		int s = c.length;
		// An empty array makes the modulus zero and throws ArithmeticException. Indexes past 9999
		// are never picked.
		int i = ((int) (Math.random() * 10000)) % s;
		return c[i];
	}

	/**
	 * Compute the Longest Common Subsequence between two Strings
	 */
	public static String getLCS(String x, String y)
	{
		// Identical strings skip the table entirely, whatever their length.
		if (x.equals(y)) {
			return x;
		}
		int M = x.length();
		int N = y.length();
		// The table holds (M+1)*(N+1) ints, and this cap bounds that memory. The "" returned here
		// cannot be told apart from "no common character".
		if (M + N > 10000) {
			return "";
		}
		// opt[i][j] = length of longest common subsequence of x[i..M] and y[j..N]
		int[][] opt = new int[M + 1][N + 1];

		// compute length of LCS and all subproblems via dynamic programming
		for (int i = M - 1; i >= 0; i--) {
			for (int j = N - 1; j >= 0; j--) {
				if (x.charAt(i) == y.charAt(j)) {
					// Filled from the ends backwards so that opt[i+1][j+1], opt[i+1][j] and
					// opt[i][j+1] are ready before opt[i][j]. For example, getLCS("ABC", "AC")
					// gives "AC".
					opt[i][j] = opt[i + 1][j + 1] + 1;
				} else {
					opt[i][j] = Math.max(opt[i + 1][j], opt[i][j + 1]);
				}
			}
		}

		// recover LCS itself
		int i = 0;
		int j = 0;
		String res = "";
		while (i < M && j < N) {
			if (x.charAt(i) == y.charAt(j)) {
				res = res + x.charAt(i);
				i++;
				j++;
			} else if (opt[i + 1][j] >= opt[i][j + 1]) {
				i++;
			} else {
				j++;
			}
		}

		return res;
	}

	/**
	 * Center a dialog box on the primary monitor
	 */
	public static void center(Shell dialog) {
		Monitor primary = dialog.getDisplay().getPrimaryMonitor();

		Rectangle bounds = primary.getBounds();

		Rectangle rect = dialog.getBounds();

		// Uses the primary monitor, whichever monitor the dialog is on. For a 1920-wide screen and
		// a 400-wide dialog, x = 760. A dialog larger than the screen gets a negative offset.
		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;

		dialog.setLocation(x, y);

	}

	/**
	 * Put a shell toward top right
	 */
	public static void topRight(Shell dialog) {
		Monitor primary = dialog.getDisplay().getPrimaryMonitor();

		Rectangle bounds = primary.getBounds();

		Rectangle rect = dialog.getBounds();

		// Places the dialog at 85% of the free width and 20% of the free height. For a 1920-wide
		// screen and a 400-wide dialog, x = 1520 * 0.85 = 1292.
		int x = (int) (bounds.x + (bounds.width - rect.width) * 0.85f);
		int y = (int) (bounds.y + (bounds.height - rect.height) * 0.2f);

		dialog.setLocation(x, y);

	}

	/**
	 * Remove spaces and tabulations at the end of a String
	 */
	public static String trimRight(String str) {
		int l = str.length();
		char c;
		// The loop is bounded by the original length, so an all-whitespace string shrinks to ""
		// and stops before charAt runs on it. isWhitespace also strips CR and LF.
		for (int i = 0; i < l; i++) {
			c = str.charAt(str.length() - 1);
			if (Character.isWhitespace(c)) {
				str = str.substring(0, str.length() - 1);
			} else {
				break;
			}

		}
		return str;
	}

	/**
	 * Open a view in the active workbench
	 */
	public static ViewPart openView(String id) {
		IWorkbenchWindow workBench = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (workBench == null) {
			return null;
		}
		try {
			if (workBench.getActivePage() == null) {
				return null;
			}
			// Returns null when there is no active window or page, or when the view fails to open.
			// The result is cast to ViewPart.
			return (ViewPart) workBench.getActivePage().showView(id);
		} catch (PartInitException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Open a view in the active workbench as minimal
	 */
	public static ViewPart openViewMinimal(String id) {
		IWorkbenchWindow workBench = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (workBench == null) {
			return null;
		}
		try {
			if (workBench.getActivePage() == null) {
				return null;
			}
			IWorkbenchPage page = workBench.getActivePage();
			ViewPart view = (ViewPart) workBench.getActivePage().showView(id);
			// The view must be shown first so that a page reference exists to minimize.
			page.setPartState(page.getReference(view), IWorkbenchPage.STATE_MINIMIZED);
			return view;
		} catch (PartInitException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Get a view in the active workbench
	 */
	public static ViewPart getView(String id) {
		IWorkbenchWindow workBench = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (workBench == null) {
			return null;
		}
		if (workBench.getActivePage() != null) {
			for (IViewReference vr : workBench.getActivePage().getViewReferences()) {
				if (vr.getId().equals(id)) {
					// The first open view with this id is returned, restored if it has not been
					// created yet. Returns null if the view is not open in the active page.
					return (ViewPart) vr.getView(true);
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Get the toggle state as saved by Eclipse
	 */
	public static boolean getToogleState(String id) {

		ICommandService service = PlatformUI.getWorkbench().getService(ICommandService.class);
		if (service == null) {
			return false;
		}

		Command command = service.getCommand(id);
		if (command == null) {
			return false;
		}
		// This is the standard toggle-state id. A missing service, command or state all read as
		// false.
		State state = command.getState("org.eclipse.ui.commands.toggleState");
		if (state == null) {
			return false;
		}
		return (Boolean) state.getValue();
	}

	/**
	 * Set the toggle state for the menu button for Eclipse case.
	 */
	public static void setToogleState(String id, boolean value) {
		ICommandService service = PlatformUI.getWorkbench().getService(ICommandService.class);
		// Callers must pass a command that declares the toggle state; nothing here checks for it.
		Command command = service.getCommand(id);
		State state = command.getState("org.eclipse.ui.commands.toggleState");
		state.setValue(value);
	}

	/**
	 * To compares objects and test nulls
	 */

	public static boolean egal(Object o1, Object o2) {
		// Two nulls are equal; null and non-null are not.
		if (o1 != null) {
			if (!o1.equals(o2)) {
				return false;
			}
		} else {
			if (o2 != null) {
				return false;
			}
		}
		return true;
	}

	/*
	 * To get first lMax characters
	 */

	public static String debut(String str, int lMax) {
		int l = str.length();
		if (l <= lMax) {
			return str;
		} else {
			// The result can be lMax + 3 long; for example, debut("abcdef", 3) gives "abc...".
			return str.substring(0, lMax) + "...";
		}
	}

	/**
	 * convert text to line replacing line feeds by <br/> tags
	 */
	public static String convertText2Line(String text) {
		String res = text;
		// "\r\n" and "\n\r" are replaced first so that each pair becomes a single tag.
		res = res.replace("\r\n", "<br/>");
		res = res.replace("\n\r", "<br/>");
		res = res.replace("\r", "<br/>");
		res = res.replace("\n", "<br/>");
		return res;
	}

	/**
	 * convert line to text replacing <br/> tags
	 */
	public static String convertLine2Text(String text) {
		String res = text;
		// CR characters are not restored, so the round trip with convertText2Line yields LF only.
		res = res.replace("<br/>", "\n");
		return res;
	}

	/*
	 * Compare functions
	 */
	public static Comparator<Object> compareNames = new Comparator<Object>() {
		public int compare(Object o1, Object o2) {
			// Compares toString() case-insensitively, so a null element throws.
			return o1.toString().compareToIgnoreCase(o2.toString());
		}
	};

	/*
	 * Compare functions
	 */
	public static Comparator<String> compareStringsNoCase = new Comparator<String>() {
		public int compare(String s1, String s2) {
			return s1.compareToIgnoreCase(s2);
		}
	};

	/*
	 * Compare functions
	 */
	public static Comparator<Object> invCompareNames = new Comparator<Object>() {
		public int compare(Object o1, Object o2) {
			return -o1.toString().compareToIgnoreCase(o2.toString());
		}
	};

	/**
	 * Remove nulls
	 */
	public static <T> List<T> removeNulls(List<T> t) {
		ArrayList<T> toBeRemoved = new ArrayList<T>();
		for (T e : t) {
			if (e == null) {
				toBeRemoved.add(e);
			}
		}
		// Changes the list in place and returns the same instance.
		t.removeAll(toBeRemoved);
		return t;
	}

	/**
	 * Sort a list
	 */
	public static <T> List<T> naturalSort(List<T> t) {
		// The raw cast lets the Object comparator sort a List<T>. The list is sorted in place.
		Collections.sort((List) t, compareNames);
		return t;
	}

	/**
	 * Sort a list in inverse order
	 */
	public static <T> List<T> inverseSort(List<T> t) {
		Collections.sort((List) t, invCompareNames);
		return t;
	}

	/**
	 * Sort a Collection in a list
	 */
	public static <T> List<T> naturalSort(Collection<T> t) {
		ArrayList<T> r = new ArrayList<T>();
		for (T e : t) {
			r.add(e);
		}
		Collections.sort((List) r, compareNames);
		return r;
	}

	/**
	 * Transform a Collection in a list
	 */
	public static <T> List<T> list(Collection<T> t) {
		ArrayList<T> r = new ArrayList<T>();
		for (T e : t) {
			r.add(e);
		}
		return r;
	}

	/**
	 * Transform a Collection in a set
	 */
	public static <T> Set<T> naturalSet(Collection<T> t) {
		// The comparator ignores case, so elements whose toString differs only by case collapse to
		// the first one added.
		TreeSet<T> r = new TreeSet<T>(compareNames);
		for (T e : t) {
			r.add(e);
		}
		return r;
	}

	/**
	 * List W running processes
	 */
	public static void listProcesses() {
		try {
			Runtime runtime = Runtime.getRuntime();
			// This runs a Windows command; elsewhere exec throws IOException and only the error
			// message is printed.
			String[] cmds = { "cmd", "/c", "tasklist" };
			Process proc = runtime.exec(cmds);
			InputStream inputstream = proc.getInputStream();
			InputStreamReader inputstreamreader = new InputStreamReader(inputstream);
			BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
			String line;

			while ((line = bufferedreader.readLine()) != null) {
				System.out.println(line);
			}
			bufferedreader.close();
		} catch (IOException e) {
			System.err.println("Error when listing processes");
		}

	}

	/**
	 * Transform a Collection<?> into a coma separated string list
	 */
	public static String col2string(Collection<?> col) {
		String res = "";
		for (Object o : col) {
			// Empty strings before the first non-empty one get no separator; for example, ["",
			// "a"] gives "a".
			if (!res.isEmpty()) {
				res += ",";
			}
			res += o.toString();
		}
		return res;
	}

	/**
	 * Read a file and return a String
	 */
	public static String getStringFromFile(String path) {
		try {
			FileInputStream fis = new FileInputStream(path);
			return getStringFromInputStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// A missing file gives "", the same as an empty file.
		return "";
	}

	/**
	 * Read a input stream and convert in String
	 */
	public static String getStringFromInputStream(InputStream is) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				// Each line gets "\n" appended, so CRLF input comes back as LF and the result
				// always ends with a newline. Closing the reader also closes the stream.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Write a file
	 */
	public static boolean pushEnd(String file, String res, boolean firstError, boolean newLine) {
		// Appends to an existing file and creates it otherwise. The flag passed in is returned,
		// cleared on an IOException. A null file writes nothing.
		if (file != null) {
			BufferedWriter writer = null;
			try {
				if (VRFile.exists(file)) {
					writer = new BufferedWriter(new FileWriter(file, true));
				} else {
					writer = new BufferedWriter(new FileWriter(file));
				}
				writer.write(res);
				if (newLine) {
					writer.newLine();
				}
				writer.close();
			} catch (IOException e) {
				try {
					if (writer != null) writer.close();
				} catch (IOException e2) {
				}
				if (firstError) {
					firstError = false;
				}
			}
		}
		return firstError;
	}

	/**
	 * Write a String to a file
	 */
	public static void str2file(String str, String file) {
		BufferedWriter writer = null;
		try {
			// Overwrites the file. IO errors are silently dropped.
			writer = new BufferedWriter(new FileWriter(file));
			writer.write(str);
			writer.close();
		} catch (IOException e) {
			try {
				if (writer != null) writer.close();
			} catch (IOException e2) {
			}
		}
	}

	public static void openPreferences() {
		// Display.getCurrent() is only non-null on the UI thread.
		PreferenceDialog prefDialog = PreferencesUtil.createPreferenceDialogOn(
				Display.getCurrent().getActiveShell(), "pda.buffering.pagePreferenceBuffers", null,
				null);
		prefDialog.open();
	}

	/**
	 * Transform a Collection<String> into a "@@" separated string list
	 */
	public static String collection2string(Collection<?> all) {
		// An element containing "@@" cannot be split back to itself by string2liste.
		String res = "";
		for (Object o : all) {
			String s = o.toString();
			if (!res.isEmpty()) {
				res += separatorString;
			}
			res += s;
		}
		return res;
	}

	/**
	 * Transform a Collection<String> into a "@@" separated and sorted string list
	 */
	public static String collection2stringSorted(ArrayList<String> ll0) {
		// sort list
		TreeSet<String> ll = new TreeSet<String>();
		// The TreeSet sorts case-sensitively and drops duplicates.
		ll.addAll(ll0);
		return collection2string(ll);
	}

	/**
	 * Transform a Collection<String> into a coma separated string list using space
	 * between words
	 */
	public static String collection2niceString(Collection<?> all) {
		String res = "";
		for (Object o : all) {
			String s = o.toString();
			s = s.trim();
			if (!res.isEmpty()) {
				res += ", ";
			}
			res += s;
		}
		return res;
	}

	/**
	 * Transform a Collection<String> into a coma separated string list using no
	 * space between words
	 */
	public static String collection2niceStringNoSpace(Collection<?> all) {
		String res = "";
		for (Object o : all) {
			String s = o.toString();
			s = s.trim();
			if (!res.isEmpty()) {
				res += ",";
			}
			res += s;
		}
		return res;
	}

	/**
	 * Extract an ArrayList<String> from a "@@" separated string list; if the
	 * string is null then result is a list of size 0
	 */
	public static ArrayList<String> string2liste(String all) {
		ArrayList<String> res = new ArrayList<String>();
		if (all != null) {
			// split takes a regex, and "@@" has no special characters. Trailing empty items are
			// dropped, so "a@@b@@" gives [a, b], while "" gives [""].
			for (String s : all.split(separatorString)) {
				res.add(s);
			}
			return res;
		} else {
			return res;
		}

	}

	private final static String separatorString = "@@";

	/**
	 * Keep the foreground color of the tree items when they are painted
	 */
	public static void preserveColorWhenSelected(final Tree tree, final IColorProvider iColorProvider) {

		// Only items whose provider returns a colour are redrawn. Others keep default painting.
		tree.addListener(SWT.PaintItem, new Listener() {
			public void handleEvent(Event event) {
				if (event.item instanceof TreeItem) {

					TreeItem item = (TreeItem) event.item;
					Color a = iColorProvider.getForeground(item.getData());
					if (null != a) {
						event.gc.setForeground(a);
						Rectangle rect = item.getTextBounds(event.index);
						// A false transparency flag fills the text background with the GC's
						// background colour.
						event.gc.drawString(item.getText(event.index), rect.x, rect.y, false);
						event.doit = false;
					}

				}
			}
		});
	}

	public static void pushIfNotEmpty(String titre, String str, ArrayList<String> list) {
		if ((str == null) || (str.isEmpty())) {
			return;
		} else {
			list.add(titre + ":" + str);
		}
	}

	/**
	 * Remove CR and LF caracters from a String
	 */
	public static String removeBreakLines(String str) {
		return str.replace("\n", "").replace("\r", "");
	}

	/**
	 * nulls comparison
	 */
	public static int compareTo(String str1, String str2) {
		// Nulls sort after any string; for example, compareTo(null, "a") is 1.
		if (str1 == null) {
			if (str2 == null) {
				return 0;
			} else {
				return 1;
			}
		} else {
			if (str2 == null) {
				return -1;
			} else {
				return str1.compareTo(str2);
			}
		}
	}

	public static void gc() {
		System.gc();
	}

	// ------------------------------------------------
	// Compare hierarchy
	// ------------------------------------------------
	private static final String TAG_COMPARATOR_TITLE = "@#@";

	public static void CompareAddTitle(ArrayList<String> res, String str) {
		// The prefix marks a line as a section title for lines2map.
		res.add(TAG_COMPARATOR_TITLE + str);
	}

	public static String CompareGetTitle(String str) {
		if (str.startsWith(TAG_COMPARATOR_TITLE)) {
			return str.substring(TAG_COMPARATOR_TITLE.length());
		} else {
			return null;
		}
	}

	public static TreeMap<String, ArrayList<String>> lines2map(ArrayList<String> lines) {
		ArrayList<String> tmp = new ArrayList<String>();
		// Use the title as the key
		TreeMap<String, ArrayList<String>> res = new TreeMap<String, ArrayList<String>>();
		String key = "";
		for (String line : lines) {
			String k = CompareGetTitle(line);
			if (k == null) {
				tmp.add(line);
			} else {
				res.put(key, tmp);
				key = k;
				tmp = new ArrayList<String>();
			}
		}
		// fill with last step
		res.put(key, tmp);
		return res;
	}

	public static String replacePattern(String str, TreeMap<String, String> hw2swNames) {
		// Keys are tried in sorted order, and only the first one that changes the string is
		// applied.
		for (String hwName : hw2swNames.keySet()) {
			String swName = hw2swNames.get(hwName);
			String str2 = replacePattern(str, hwName, swName);
			if (!str.equals(str2)) {
				return str2;
			}
		}
		return str;
	}

	/**
	 * Replace in str (a pattern name) the string from by the string to
	 */
	public static String replacePattern(String str, String from, String to) {
		// Be standard
		str = str.replace("" + '_' + from + '_', "" + '_' + to + '_');
		// exec
		str = str.replace(from + '_', to + '_');
		// bf
		str = str.replace("" + '_' + from, "" + '_' + to);

		// Catches a leading from that is not followed by an underscore; for example, "cpux" with
		// cpu->gpu gives "gpux".
		if (str.startsWith(from)) {
			str = to + str.substring(from.length());
		}
		return str;
	}

	/**
	 * Remove empty lines in a String and does not trim the line result since spaces
	 * are important
	 */
	public static String compact(String text) {
		StringBuilder res = new StringBuilder();
		// Whitespace-only lines are dropped, and a trailing CR stays on kept lines. Empty input
		// returns "".
		for (String line : text.split("\n")) {
			if (!line.trim().isEmpty()) {
				res.append(line + "\n");
			}
		}
		return res.toString();
	}

	/**
	 * Test equalities of two double values, given a relative tolerance
	 */
	public static boolean egal(double f1, double f2, double tol) {
		double d;
		// A zero f1 requires an exact zero f2. The difference is divided by f1, so swapping the
		// arguments changes d. NaN never matches.
		if (f1 == 0) {
			if (f2 == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			d = Math.abs((f2 - f1) / f1);
			if (d <= tol) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Scales the image represented by the given image descriptor to fit the given
	 * dimensions.
	 *
	 * @param name
	 *            the file name used to save the temporary scaled image.
	 * @param maxWidth
	 *            the maximum width for the bounding box of the scaled image.
	 * @param maxHeight
	 *            the maximum height for the bounding box of the scaled image.
	 * @return a new image descriptor for the scaled image.
	 */
	public static ImageDescriptor scaleImage(String name, ImageDescriptor imageDesc, int maxWidth, int maxHeight) {
		if (imageDesc == null) {
			return null;
		}

		// Image data is requested at 100% zoom. Missing data returns the original descriptor.
		ImageData imageData = imageDesc.getImageData(100);
		if (imageData == null) {
			return imageDesc;
		}

		// The box is shrunk on one side to keep the aspect ratio. A 200x100 image in a 50x50 box
		// gives kw=0.25 and kh=0.5, so the height becomes 25 and the result is 50x25. Smaller
		// images are enlarged.
		float kw = ((float) maxWidth) / imageData.width;
		float kh = ((float) maxHeight) / imageData.height;
		if (kw < kh) {
			maxHeight = (int) (maxHeight * kw / kh);
		} else if (kw > kh) {
			maxWidth = (int) (maxWidth * kh / kw);
		}

		// Rescale the image.
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { imageData.scaledTo(maxWidth, maxHeight) };
		loader.compression = 100;
		// Saved as PNG in the temp folder under name; the same name overwrites the earlier file.
		String path = VRFile.getWPNTempFolder() + name;
		loader.save(path, SWT.IMAGE_PNG);

		// Reload the image.
		try {
			URL url = new URL("file://" + path);
			return ImageDescriptor.createFromURL(url);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	// --------------------------------------
	// Zoom
	// --------------------------------------
	private static Point factor = new Point(1, 1);
	/**
	 * These stay 0 until initScreenFactor runs, so xScale and yScale return 0 before then.
	 */
	private static float xFactor;
	private static float yFactor;

	public static void initScreenFactor(Drawable d) {
		factor = getScreenFactor(d);
		xFactor = factor.x / 100.0f;
		yFactor = factor.y / 100.0f;
	}

	// Size of a reference text relative to its expected extent (251 x 13), in percent
	static private Point getScreenFactor(Drawable d) {
		GC gc = new GC(d);
		Point p = gc.stringExtent("abc def ghij, AB CDE FGHI J; 0123 456789 +-=/*?!");
		// A measured extent of 502x26 gives 200x200, so a factor of 2.0 and xScale(10) = 20.
		p.x = p.x * 100 / 251;
		p.y = p.y * 100 / 13;
		gc.dispose();
		return p;
	}

	static public int yScale(int i) {
		return (int) (yFactor * i);
	}

	static public int xScale(int i) {
		return (int) (xFactor * i);
	}

}
