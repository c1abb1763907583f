/*
 * Base class for the plug-in's workbench views that keeps every instance in a static registry, so
 * static methods can refresh, clean, select or look up views across the workbench. A view is built
 * lazily through doUpdate: getContext must return true and the parent composite must be live
 * before create is tried, and update and layout run only once create has succeeded. A view's type
 * is a bit mask of the PDA_VIEW constants, used by the update methods to pick views. The global
 * and help selections are static state shared by all views.
 */
package fr.belsarel.wpnbasic.util;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public abstract class PDAViewPart  extends  ViewPart {
	
	/**
	 * Each flag is a single bit so a view can carry several, for example PDA_VIEW_COMPARE |
	 * PDA_VIEW_COMPARE_ENGINE gives 0x120.
	 */
	public static final int PDA_VIEW_OUTLINE  = 0x01;
	public static final int PDA_VIEW_PROPERTIES  = 0x02;
	public static final int PDA_VIEW_DESIGN  = 0x04;
	public static final int PDA_VIEW_RESULTS  = 0x08;
	public static final int PDA_VIEW_OPTIMIZATION  = 0x10;
	public static final int PDA_VIEW_COMPARE  = 0x20;
	public static final int PDA_VIEW_ERRORS  = 0x40;
	public static final int PDA_VIEW_HELP  = 0x80;
	public static final int PDA_VIEW_COMPARE_ENGINE  = 0x100;
	public static final int PDA_VIEW_COMPARE_VECTOR  = 0x200;
	
	private int type;
	private static Object globalSelection = null;
	private static Object helpSelection = null;
	private Object localSelection = null;
	protected Composite parent;
	private int resultType;

	public int getResultType() {
		return resultType;
	}
	
	public PDAViewPart(int type, int resultType) {
		super();
		this.type = type;
		this.resultType = resultType;
		// Registration lasts until remove, removeAll or removeAllViews takes the view out.
		views.add(this);
	}

	protected abstract boolean getContext();
	protected abstract boolean create();
	protected abstract void clean();
	protected abstract void update();
	protected abstract void selectionChanged();

	private boolean created = false;
	public boolean isCreated() {
		return created;
	}
	
	/**
	 * Relies on parent having been set by createPartControl. If create returns false, each later
	 * call retries it.
	 */
	public void doUpdate() {
		if (!getContext()) {
			return;
		}
		if (parent.isDisposed()) {
			return;
		}
		if (!created) {
			created = create();
		}
		if (!created) {
			return;
		}
		update();
		parent.layout();
	}

	public void createPartControl(Composite parent) {
		this.parent = parent;
		doUpdate();		
	}

	private static final ArrayList<PDAViewPart> views = new ArrayList<PDAViewPart>();

	/**
	 * Clean for display
	 */
	public static void cleanAllForDisplay() {
		for(PDAViewPart view : views) {
			if (view.created) {
				view.clean();
			}
		}
	}
	
	/**
	 * Clean for close
	 */
	public static void cleanAllForClose() {
		// All views are refreshed while the global selection is already null. Resetting created
		// then forces create to run again on the next doUpdate.
		globalSelection = null;
		updateAll(null);
		for(PDAViewPart view : views) {
			if (view.created) {
				view.clean();
				view.created = false;
			}
		}
	}
	

	/**
	 * Force update
	 * @param from
	 */
	public static void updateAll(PDAViewPart from) {
		// A type of -1 disables type filtering.
		updateAllType(from, -1);
	}
	
	public static void removeAll() {
		for(PDAViewPart view : views) {
			// Unlike removeAllViews, each view is disposed before the registry is emptied.
			view.dispose();
		}
		views.clear();
	}
	
	public static void remove(IViewPart view) {
		views.remove(view);
	}
	
	public static void remove(String id) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (page != null) {
			for (IViewReference vr : page.getViewReferences()) {
				if (vr.getId().equals(id)) {
					// getView(false) does not restore a view, so only views already instantiated
					// are deregistered and disposed.
					IViewPart v = vr.getView(false);
					
					if (v != null) {
						remove(v);
						v.dispose();
					}
				}
			}
		}
	}

	/**
	 * Update the view for the current page
	 * @param from
	 * @param type
	 * @param page
	 */
	public static void updateAllInPage(PDAViewPart from, int type, IWorkbenchPage page) {
		try {
			for(PDAViewPart view : views) {
				if (view == from)
					continue;
				// With a null page every view except from is a candidate. Otherwise a view must
				// belong to that page and its id must appear among the page's view references.
				if (page != null) {
					IWorkbenchPartSite site = view.getSite();
					if ((site == null) || !(page.equals(site.getPage())))
						continue;
					
					// only views referenced in the page are updated
					boolean found = false;
					String id = view.getViewSite().getId();
					for (IViewReference vr : page.getViewReferences()) {
						if (vr.getId().equals(id)) {
							found = true;
							break;
						}
					}
					if (!found)
						continue;
				}
				// Unlike updateAllType, every bit of type must be present. With 0x120, a view
				// typed 0x20 is skipped here but is updated by updateAllType.
				if ((type != -1) && ((view.getType()& type) != type))
					continue;
				view.doUpdate();
			}
		} catch (ConcurrentModificationException e) {
		}
		
	}
	
	/**
	 * Force update only for the given type
	 * @param from
	 * @param type
	 */
	public static void updateAllType(PDAViewPart from, int type) {
		try {
			for(PDAViewPart view : views) {
				if (view == from)
					continue;
				// A view qualifies if it shares at least one bit with type.
				if ((type != -1) && ((view.getType()& type) == 0))
					continue;
				view.doUpdate();
			}
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Force update only for this class
	 * @param from
	 * @param cl
	 */
	public static void updateAllClass(PDAViewPart from, String cl) {
		try {
			for(PDAViewPart view : views) {
				if (view == from)
					continue;
				// Class.toString gives "class " followed by the qualified name, so a simple class
				// name matches, as does any class whose name ends with it.
				if (!view.getClass().toString().endsWith(cl))
					continue;
				view.doUpdate();
			}
		} catch (ConcurrentModificationException e) {
		}
		
	}
	
	public static ViewPart showView(String viewId) {
		return VRMisc.openView(viewId);
	}
	
	public static void removeAllViews() {
		views.clear();
	}

	
	@Override
	public void setFocus() {
	}
	
	public static void hideView(String id) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (page != null) {
			for (IViewReference vr : page.getViewReferences()) {
				if (vr.getId().equals(id)) {
					IViewPart v = vr.getView(false);
					if (v != null) {
						page.hideView(v);
					}
				}
			}
		}
	}
	
	public static Object getGlobalSelection() {
		return globalSelection;
	}

	public static void setGlobalSelection(PDAViewPart from, Object globalSelection) {
		PDAViewPart.globalSelection = globalSelection;
		// Every view, including from, receives the new local selection, even views not yet
		// created, but only the others are told through selectionChanged.
		for(PDAViewPart view : views) {
			view.localSelection = globalSelection;
			if (view.equals(from))
				continue;
			view.selectionChanged();
		}
	}

	public void setLocalSelection(Object localSelection) {
		this.localSelection = localSelection;
	}

	public Object getLocalSelection() {
		return localSelection;
	}
	
	public static void clearAllSelection() {
		globalSelection = null;
		for(PDAViewPart view : views) {
			view.localSelection = null;
			// update is called directly, so getContext is not checked and no layout follows.
			if (view.isCreated())
				view.update();
		}
	}

	public static PDAViewPart getView(Class<?> classe) {
		for(PDAViewPart view : views) {
			// Returns the first view with exactly this class; subclasses do not match.
			if (view.getClass().equals(classe))
				return view;
		}		
		return null;
	}
	/**
	 * @return the helpSelection
	 */
	public static Object getHelpSelection() {
		return helpSelection;
	}

	/**
	 * @param helpSelection the helpSelection to set
	 */
	public static void setHelpSelection(Object helpSelection) {
		PDAViewPart.helpSelection = helpSelection;
	}

	public static ArrayList<PDAViewPart> getAllViews() {
		// Returns a copy, so callers may iterate over it while views register or deregister.
		return new ArrayList<PDAViewPart>(views);
	}

	
	public int getType() {
		return type;
	}

}
