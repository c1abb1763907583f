package fr.belsarel.wpnbasic.util;

import difflib.Chunk;
import difflib.Delta;
import difflib.DiffAlgorithm;
import difflib.DiffUtils;
import difflib.Patch;
import difflib.PatchFailedException;

import java.util.ArrayList;
import java.util.List;

/**
 * Les différences entre deux fichiers
 *
 *
 */
 public class VRDiff {

	/** Original lines */
	private List<String> originalFileLines;
	/** Revised lines */
	private List<String> revisedFileLines;

	/**
	 * Constructeur
	 *
	 * @param originalFileLines list of strings corresponding to the original lines
	 * @param revisedFileLines  list of strings corresponding to the revised lines
	 */
	public VRDiff(List<String> originalFileLines, List<String> revisedFileLines) {
		this.originalFileLines = originalFileLines;
		this.revisedFileLines = revisedFileLines;
	}

	/**
	 * Fournir les chunks intéressants
	 *
	 * @param target Objet cible
	 * @param exact  Comparaison ligne à ligne (listes de même taille uniquement)
	 * @return List de VRDelta
	 */
	public ArrayList<VRDelta> getDeltas(Object target, boolean exact) {
		DiffAlgorithm algo = null;
		if (exact) {
			algo = new DiffAlgorithm() {

				@Override
				public Patch diff(Object[] arg0, Object[] arg1) {
					return null;
				}

				@Override
				public Patch diff(List<?> original, List<?> revised) {
					// Exact mode compares index by index and gives one single-line CHANGE per
					// differing index. Lists of different sizes give no deltas at all.
					Patch result = new Patch();
					if (original.size() != revised.size())
						return result;
					for (int i = 0; i < revised.size(); i++) {
						Object originalLine = original.get(i);
						Object revisedLine = revised.get(i);
						if (!originalLine.equals(revisedLine)) {
							List<String> originalLines = new ArrayList<>();
							originalLines.add(originalLine.toString());
							List<String> revisedLines = new ArrayList<>();
							revisedLines.add(revisedLine.toString());
							@SuppressWarnings("rawtypes")
							Delta delta = new Delta(new Chunk(i, originalLines), new Chunk(i, revisedLines)) {

								@Override
								public void verify(List arg0) throws PatchFailedException {
								}

								@Override
								public void restore(List arg0) {
								}

								@Override
								public TYPE getType() {
									return TYPE.CHANGE;
								}

								@Override
								public void applyTo(List arg0) throws PatchFailedException {
								}
							};
							result.addDelta(delta);
						}
					}
					return result;
				}
			};
		}
		Patch patch = (algo == null) ? DiffUtils.diff(originalFileLines, revisedFileLines) : 
			DiffUtils.diff(originalFileLines, revisedFileLines, algo);
		ArrayList<VRDelta> base = new ArrayList<>();
		for (Delta d : patch.getDeltas()) {
			base.add(Delta2VRDelta(d, target));
		}
		// Déterminer les delete+insert favorables
		ArrayList<VRDelta> toBeRemoved = new ArrayList<>();
		// An INSERT and a DELETE with identical contents merge into one MOVE that keeps both
		// positions. The first match in list order wins.
		for (VRDelta d1 : base) {
			// A delta already used as a partner is not paired again, so each DELETE or INSERT
			// joins at most one MOVE.
			if (toBeRemoved.contains(d1))
				continue;
			if (d1.getType() == ETypeChange.INSERT) {
				VRDelta d2 = findADelta(base, ETypeChange.DELETE, d1.getContents());
				if (d2 != null && !toBeRemoved.contains(d2)) {
					toBeRemoved.add(d2);
					d1.setType(ETypeChange.MOVE);
					d1.setPosOriginal(d2.getPosOriginal());
				}
			} else if (d1.getType() == ETypeChange.DELETE) {
				VRDelta d2 = findADelta(base, ETypeChange.INSERT, d1.getContents());
				if (d2 != null && !toBeRemoved.contains(d2)) {
					toBeRemoved.add(d2);
					d1.setType(ETypeChange.MOVE);
					d1.setPosRevised(d2.getPosRevised());
				}
			}
		}
		// VRDelta does not override equals, so only the absorbed partner objects themselves are
		// removed.
		base.removeAll(toBeRemoved);
		return base;
	}

	/**
	 * Retourner une différence correspondant au critère
	 *
	 * @param base     Base de recherche
	 * @param type     Type recherché
	 * @param contents Contenu recherché
	 * @return Difference correspondante
	 */
	private VRDelta findADelta(ArrayList<VRDelta> base, ETypeChange type, String contents) {
		for (VRDelta d : base) {
			if (d.getType() == type && d.getContents().equals(contents))
				return d;
		}
		return null;
	}

	/**
	 * Description d'une différence
	 *
	 * @param d      diff
	 * @param target Objet cible
	 * @return VRDelta
	 */
	private VRDelta Delta2VRDelta(Delta d, Object target) {
		switch (d.getType()) {
		case CHANGE:
			return new VRDelta(ETypeChange.CHANGE, d.getOriginal().getPosition(), d.getRevised().getPosition(),
					d.getOriginal().getLines(), d.getRevised().getLines(), target);
		case DELETE:
			return new VRDelta(ETypeChange.DELETE, d.getOriginal().getPosition(), d.getRevised().getPosition(),
					d.getOriginal().getLines(), d.getRevised().getLines(), target);
		case INSERT:
			return new VRDelta(ETypeChange.INSERT, d.getOriginal().getPosition(), d.getRevised().getPosition(),
					d.getOriginal().getLines(), d.getRevised().getLines(), target);
		default:
			return null;
		}
	}

	/**
	 * Fournir les chunks intéressants
	 */
	private List<Delta> getDeltas_() {
		// The diff is recomputed on each call, always with the default algorithm.
		Patch patch = DiffUtils.diff(originalFileLines, revisedFileLines);
		return patch.getDeltas();
	}

	/**
	 * Fournir uniquement les transformations
	 */
	public List<Chunk> getChangesFromOriginal() {
		return getChunksByType(Delta.TYPE.CHANGE);
	}

	public List<Chunk> getInsertsFromOriginal() {
		return getChunksByType(Delta.TYPE.INSERT);
	}

	public List<Chunk> getDeletesFromOriginal() {
		return getChunksByType(Delta.TYPE.DELETE);
	}

	/**
	 * Fournir uniquement les éléments du type spécifié
	 */
	private List<Chunk> getChunksByType(Delta.TYPE type) {
		List<Chunk> listOfChanges = new ArrayList<>();
		List<Delta> deltas = getDeltas_();
		for (Delta delta : deltas) {
			if (delta.getType() == type) {
				// The revised chunk is collected whatever the type, so positions refer to the
				// revised list.
				listOfChanges.add(delta.getRevised());
			}
		}
		return listOfChanges;
	}

}
