package fr.belsarel.wpnbasic.util;

/**
 * Type de différence constatée lors de la comparaison de deux Vector / ArrayList (Results ou Outputs)
 *
 */
public enum ETypeChange {
	/**
	 * Each value keeps the icon file name given here. getImage returns it unchanged.
	 */
	CHANGE ("change.png"),
	INSERT	 ("plus.gif"),
	DELETE ("moins.png"),
	MOVE ("move.gif");

	/** Image associée au type */
	String image;
	
	ETypeChange(String img) {
		image = img;
	}
	
	public String getImage() {
		return image;
	}
};
