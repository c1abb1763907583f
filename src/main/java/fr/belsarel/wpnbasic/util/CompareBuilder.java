/*
 * Collects the differences found while comparing two lists into a tree: sections, titles under
 * each section, and VRDelta items under a title or its sub-titles. appendSection opens the current
 * section, appendTopLevelTitle adds a title to it and makes that title the insertion point, and
 * appendSubTitle and closeSubTitle move that point down and back up. appendSubItem stores deltas
 * at the insertion point, doing nothing until a title exists. End-of-input titles are held in a
 * separate section until flushItemEndSection copies them into the current one.
 */
package fr.belsarel.wpnbasic.util;

import java.util.ArrayList;

/**
 * Générateur mémorisant les différences constatée lors de la comparaison de deux Vector / ArrayList (Results ou Outputs)
 *
 */
public class CompareBuilder {
	
	/** Nom */
	private String name;
	
	/** Liste des sections */
	private ArrayList<CprSection> sections = new ArrayList<CprSection>();
	
	/**
	 * Chaque comparaison ouvre une section
	 */
	public void appendSection(String name, ECategoryInfo category, boolean hasNumber) {
		section = new CprSection(name, category, hasNumber);
		// A new section also resets the end-of-input holder, so titles staged for the previous
		// section are dropped unless flushed first.
		sectionEnd = new CprSection();
		getSections().add(section);
	}
	
	/** Section en cours */
	private CprSection section = null;
	
	/** Section de fin d'input */
	private CprSection sectionEnd = null;
	
	/** Element select en cours */
	private CprTitle titleCurrent;

	/**
	 * @param name Nom
	 */
	public CompareBuilder(String name) {
		super();
		this.name = name;
	}
	
	public void appendSubTitle(String subName) {
		if (titleCurrent != null)
			titleCurrent = titleCurrent.addTitle(subName);
	}

	public void closeSubTitle() {
		// At a top-level title the parent is null, so the insertion point stays on that title
		// instead of becoming null.
		if (titleCurrent != null) {
			CprTitle parent = titleCurrent.closeTitle();
			if (parent != null)
				titleCurrent = parent;
		}
	}


	public void appendTopLevelTitle(String itemName, ECategoryInfo category) {
		if (section != null)
			titleCurrent = section.appendTitle(itemName, category);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Only two title levels are printed, and sub-title names get the same two-space indent as
		// their parents.
		for(CprSection sct : getSections()) {
			sb.append(sct.getName()+"\n");
			for(CprTitle it : sct.getTitles()) {
				sb.append("  "+it.getName()+"\n");
				for(VRDelta sit : it.getItems())
					sb.append("    "+sit+"\n");
				for(CprTitle it1 : it.getTitles()) {
					sb.append("  "+it1.getName()+"\n");
					for(VRDelta sit : it1.getItems())
						sb.append("    "+sit+"\n");
				}
			}
		}
		return sb.toString();
	}
	
	public void appendSubItem(VRDelta srd) {
		if (titleCurrent != null)
			titleCurrent.append(srd);
	}
		
	public String getName() {
		return name;
	}

	public boolean isEmpty() {
		if (getDiffsNb() == 0)
			return true;
		return false;
	}
	
	public int getDiffsNb() {
		int nbDiffs = 0;
		// Counts items in top-level titles and their direct sub-titles only; for example, a title
		// holding 2 deltas with one sub-title holding 3 gives 5, and deeper sub-titles are not
		// counted.
		for(CprSection cpr : getSections()) {
			for(CprTitle it : cpr.getTitles()) {
				nbDiffs+=it.getItems().size();
				for(CprTitle it1 : it.getTitles())
					nbDiffs+=it1.getItems().size();
			}
		}
	
		return nbDiffs;
	}

	/**
	 * Titles are staged here, not in the current section, and do not move the insertion point.
	 */
	public void appendItemEndSection(String itemName, ECategoryInfo category) {
		if (sectionEnd != null)
			sectionEnd.appendTitle(itemName, category);
	}

	/**
	 * Requires appendSection to have run first, because both sections start null. Only name and
	 * category are copied, so flushed titles arrive empty.
	 */
	public void flushItemEndSection() {
		for(CprTitle it : sectionEnd.getTitles()) {
			section.appendTitle(it.getName(), it.getCategory());
		}
		sectionEnd.getTitles().clear();
	}

	public void setName(String x) {
		name = x;
	}
	
	/**
	 * Adds an entry such as "Delay: 12"; an empty value (0) adds nothing.
	 */
	public static void pushIfNotEmpty(String titre, long value, ArrayList<String> list) {
		if (value == 0)
			return;
		list.add(String.format("%s: %d", titre, value));
	}
	
	public static void pushIfNotEmpty(String titre, String str, ArrayList<String> list) {
		// Null and empty strings add nothing; otherwise line breaks are removed, so "a\r\nb"
		// becomes "Delay: ab".
		if (str == null || str.isEmpty())
			return;
		list.add(titre + ": " + removeBreakLines(str));
	}

	private static String removeBreakLines(String str) {
		return str.replace("\n","").replace("\r","");
	}

	public ArrayList<CprSection> getSections() {
		return sections;
	}

	public void setSections(ArrayList<CprSection> sections) {
		this.sections = sections;
	}

}
