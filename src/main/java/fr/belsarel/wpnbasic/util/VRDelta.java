package fr.belsarel.wpnbasic.util;

import java.util.List;

/**
 * Description d'un changement Original.file -> Revised.file
 *
 */
 public class VRDelta {

	/** Type de changement */
	private ETypeChange type;
	/**
	 * Position dans le fichier originel concerne par la modification
	 */
	private int posOriginal;
	/**
	 * Position dans le fichier revised concerne par la modification
	 */
	private int posRevised;
	/**
	 * Texte originel concerne par la modification
	 */
	private List<?> c1;
	/**
	 * Texte revised concerne par la modification
	 */
	private List<?> c2;
	/**
	 * Target change
	 */
	private Object target;
	/** Flag to show positions in the short description */
	private boolean hasNumber;

	/**
	 * Retourner la cible de cette comparaison
	 *
	 * @return Objet cible
	 */
	public Object getTarget() {
		return target;
	}

	/**
	 * Affecter la cible de cette comparaison
	 *
	 * @param target Objet cible
	 */
	public void setTarget(Object target) {
		this.target = target;
	}

	public ETypeChange getType() {
		return type;
	}

	public void setType(ETypeChange type) {
		this.type = type;
	}

	public int getPosOriginal() {
		return posOriginal;
	}

	public void setPosOriginal(int posOriginal) {
		this.posOriginal = posOriginal;
	}

	public int getPosRevised() {
		return posRevised;
	}

	public void setPosRevised(int posRevised) {
		this.posRevised = posRevised;
	}

	/**
	 * Constructeur
	 *
	 * @param type        Type de la difference
	 * @param posOriginal Position source
	 * @param posRevised  Position destination
	 * @param c1          Chaine originelle
	 * @param c2          Chaine reviee
	 * @param target      Objet cible
	 */
	public VRDelta(ETypeChange type, int posOriginal, int posRevised, List<?> c1, List<?> c2, Object target) {
		this.type = type;
		this.posOriginal = posOriginal;
		this.posRevised = posRevised;
		this.c1 = c1;
		this.c2 = c2;
		this.target = target;
	}

	/**
	 * convertir une liste de lignes en chaine
	 *
	 * @param lines Liste d'objets
	 * @return Chaine résultante
	 */
	private String Lines2String(List<?> lines) {
		// lines must not be null. A single element prints bare, and several print as "[a, b]".
		if (lines.isEmpty())
			return "";
		if (lines.size() == 1)
			return lines.get(0).toString();
		String res = "[";
		int i = 0;
		for (Object l : lines) {
			if (i > 0)
				res += ", ";
			res += l.toString();
			i++;
		}
		res += "]";
		return res;
	}

	/**
	 * Description
	 */
	@Override
	public String toString() {
		// CHANGE shows the original position, INSERT and DELETE the revised one, and MOVE both.
		switch (type) {
		case CHANGE:
			return type.toString() + "(" + posOriginal + ") " + getContents();
		case INSERT:
			return type.toString() + "(" + posRevised + ") " + getContents();
		case DELETE:
			return type.toString() + "(" + posRevised + ") " + getContents();
		case MOVE:
			return type.toString() + "(" + posOriginal + "->" + posRevised + ") " + getContents();
		default:
			return  getContents();
		}
	}

	/** Description partielle */
	public String toStringShort() {
		// hasNumber is false until setNumber(true), so the short form is only the contents by
		// default.
		if (hasNumber) {
			switch (type) {
			case CHANGE:
			case MOVE:
				return posOriginal + "->" + posRevised + ": " + getContents();
			case INSERT:
				return posRevised + ": " + getContents();
			case DELETE:
				return posRevised + ": " + getContents();
			default:
				return  "";
			}
		} else {
			return  getContents();
		}
	}

	/** Positionner le drapeau 'hasNumber' */
	public void setNumber(boolean hasNumber) {
		this.hasNumber = hasNumber;
	}

	public List<?> getC1() {
		return c1;
	}

	public void setC1(List<?> c1) {
		this.c1 = c1;
	}

	public List<?> getC2() {
		return c2;
	}

	public void setC2(List<?> c2) {
		this.c2 = c2;
	}

	/** Fournir les contenus de la différence sous forme de chaîne de caractères */
	public String getContents() {
		String res = "";
		boolean has1 = (c1 != null) && !c1.isEmpty();
		boolean has2 = (c2 != null) && !c2.isEmpty();
		String prefix = "@@@@@@@@@@@@@@";
		int t = 0;
		if (has1) {
			res += Lines2String(c1);
			// A shared "key: " prefix is taken only from a single first line containing ": ". Then
			// "k: a" against "k: b" gives "k: a => b".
			if (res.indexOf('[') == -1) {
				t = res.indexOf(": ");
				if (t != -1)
					prefix = res.substring(0, t + 2);
			}
		}
		if (has1 && has2)
			res += " => ";
		if (has2) {
			String u2 = Lines2String(c2);
			if (u2.startsWith(prefix))
				u2 = u2.substring(t + 2);
			res += u2;
		}
		return res;
	}

}
