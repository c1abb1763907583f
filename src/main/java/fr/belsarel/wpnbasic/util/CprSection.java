package fr.belsarel.wpnbasic.util;

import java.util.ArrayList;

public class CprSection {

	/** Nom */
	private String name;

	/** Categorie des differences de cette section */
	private ECategoryInfo category;

	
	/** Section de premier niveau */
	public CprSection(String name, ECategoryInfo category, boolean hasNumber) {
		super();
		
		this.setName(name);
		this.setCategory(category);
		this.hasNumber = hasNumber;
	}
	
	/** Section dediee section de fin */
	public CprSection() {
		super();
	}
	
	/** Vrai si la section correspond a des resultats */
	boolean hasNumber;

	/** Liste des elements */
	private ArrayList<CprTitle> titles = new ArrayList<CprTitle>();
	
	/** Ajoute un element de second niveau */
	public CprTitle appendTitle(String title, ECategoryInfo category) {
		// The title inherits hasNumber, which decides in CprTitle.append whether inserts and
		// deletes are split.
		CprTitle it = new CprTitle(title, category, hasNumber);
		getTitles().add(it);
		return it;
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
