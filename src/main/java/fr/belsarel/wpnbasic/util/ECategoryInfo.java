package fr.belsarel.wpnbasic.util;

/**
 * Constants are listed in display order. Reordering them changes both that order and their
 * ordinals.
 */
public enum ECategoryInfo {
	// Liste des types de différence qui seront affichés dans l'ordre
	
	STATION ("Station", "Stations"),
	SWITCH ("Switch", "Switches"),
	EDGE ("Edge", "Edges"),
	FLOW ("Flow", "Flows"),
	RESULTS ("Result", "Results"),
	BACKLOG ("Backlog", "Backlogs"),
	DELAY ("Delay", "Delays"),
	JITTER ("Jitter", "Jitters"),
	USAGE ("Usage", "Usages");
	
	/** Nom au singulier */
	String name;
	
	/** Nom au pluriel */
	String names;
	
	ECategoryInfo(String name, String names) {
		this.name = name;
		this.names = names;
	}

	public String getName() {
		return name;
	}

	public String getNames() {
		return names;
	}
}
