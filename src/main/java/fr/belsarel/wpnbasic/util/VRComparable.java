package fr.belsarel.wpnbasic.util;

import java.util.ArrayList;

public interface VRComparable {
	/* Retourne true s'il n'est pas possible de comparer les objets */
	boolean isNotComparable();
	
	/* Rend les lignes à comparer */
	ArrayList<String> toLines();

	/* Rend la clef de comparaison */
	String getKey();
}
