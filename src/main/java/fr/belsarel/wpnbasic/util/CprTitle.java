package fr.belsarel.wpnbasic.util;

import java.util.ArrayList;

/**
 * Différence sur un sous Elément de Status
 *
 */
public class CprTitle {
	
	/** Nom de l'élément */
	private String name;
	
	/** Catégorie de différence */
	private ECategoryInfo category;
	
	
	public CprTitle(String name, ECategoryInfo category, boolean hasNumber) {
		super();
		this.setName(name);
		this.setCategory(category);
		this.hasNumber = hasNumber;
	}

	/** Flag vrai s'il y a un nombre associé à la catégorie */
	boolean hasNumber;

	/** Sous titre */
	private ArrayList<CprTitle> titles = new ArrayList<CprTitle>();
	
	/** Differences collectées */
	private ArrayList<VRDelta> items = new ArrayList<VRDelta>();
	
	/** parent */
	CprTitle parent = null;
	
	/** Ajoute un titre */
	public CprTitle addTitle(String subName) {
		// The child inherits category and hasNumber from this title, not from its section.
		CprTitle fils = new CprTitle(subName, getCategory(), hasNumber);
		fils.parent =  this;
		getTitles().add(fils);
		return fils;
	}
	
	/** Fin du titre, rend le parent */
	public CprTitle closeTitle() {
		// Null for a top-level title.
		return parent;
	}

	/** Sans nombre, les insertions et suppressions sont éclatées en une différence par élément */
	public void append(VRDelta srd) {
		// The delta is flagged before it is stored or split.
		srd.setNumber(hasNumber);

		if (hasNumber)
			getItems().add(srd);		
		else {
			// An INSERT of n elements becomes n deltas with one element each, an empty c1 and the
			// same positions. Inserting 3 elements gives 3 items, and getDiffsNb counts 3. An
			// empty c2 adds nothing.
			if (srd.getType() == ETypeChange.INSERT)
				for(Object o : srd.getC2()) {
					ArrayList<Object> c2 = new ArrayList<Object>();
					c2.add(o);
					getItems().add(new VRDelta(srd.getType(), srd.getPosOriginal(), srd.getPosRevised(), new ArrayList<Object>(), c2, srd.getTarget()));
				}
			else  if (srd.getType() == ETypeChange.DELETE)
				for(Object o : srd.getC1()) {
					ArrayList<Object> c1 = new ArrayList<Object>();
					c1.add(o);
					// A DELETE is split the same way, one delta per element of c1, with an empty
					// c2.
					getItems().add(new VRDelta(srd.getType(), srd.getPosOriginal(), srd.getPosRevised(), c1, new ArrayList<Object>(), srd.getTarget()));
				}
			else
				getItems().add(srd);		
		}
	}
	

	public ArrayList<VRDelta> getItems() {
		return items;
	}

	public void setItems(ArrayList<VRDelta> items) {
		this.items = items;
	}


	public ArrayList<CprTitle> getTitles() {
		return titles;
	}

	public void setTitles(ArrayList<CprTitle> titles) {
		this.titles = titles;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ECategoryInfo getCategory() {
		return category;
	}

	public void setCategory(ECategoryInfo category) {
		this.category = category;
	}


}
