package fr.belsarel.wpnbasic.util;

import fr.belsarel.wpnrcp.prefs.PreferencePageGlobal;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Diverses boites de dialogue.
 */
public class VRMessageDialog {
	
	/**
	 * Lance une boite message suivant le niveau.
	 * Memes niveaux que statics specifiques, mais par en parametres,
	 * pour les decisions au runtime.
	 * @param kind Niveau de la boite.
	 * @param parent Fenetre parent.
	 * @param title Titre de la boite (entete)
	 * @param message Message a afficher.
	 */
	public static boolean open(int kind, Shell parent, String title, String message) {
		MessageDialog dialog = new MessageDialog(
				parent,
				title,
				null, // accept the default window icon
				message, 
				kind, 
				new String[] { IDialogConstants.OK_LABEL }, 
				0); // ok is the default button
        // Blocking is off, so open() returns without waiting for the user to press OK.
        dialog.setBlockOnOpen(false);
        if (dialog.open() == 0) return true;
        else return false;
	}
	
	/**
	 * Lance une boite d'information sans attendre la reponse.
	 * @param parent Fenetre parent.
	 * @param title Titre de la boite (entete)
	 * @param message Message a afficher.
	 */
	public static void openHalfModelessInformation(Shell parent, String title, String message) {
		// The new shell is top-level on the parent's display, not a child of parent. Parent only
		// supplies the display here.
		Shell newShell = new Shell(parent.getDisplay(), SWT.DIALOG_TRIM);
		open(MessageDialog.INFORMATION, newShell, title, message);
		// The new shell is released when the box it holds closes.
		for (Shell box : newShell.getShells()) box.addDisposeListener(e -> newShell.dispose());
	}
	
	/**
	 * Lance une boite d'information sans attendre la reponse.
	 * @param parent Fenetre parent.
	 * @param title Titre de la boite.
	 * @param message Message a afficher.
	 * @param hasClose Avec un bouton de fermeture ou non.
	 */
	public static void openModelessInformation(Shell parent, String title, String message, boolean hasClose) {
		// Not modal and no event loop: the method returns as soon as the shell is shown.
		final Shell dialog = new Shell(parent, SWT.DIALOG_TRIM);
		dialog.setText(title);
		RowLayout lay = new RowLayout(SWT.VERTICAL);
		dialog.setLayout(lay);

		Text cMsg = new Text(dialog, SWT.WRAP | SWT.MULTI);
		cMsg.setText(message);
		cMsg.setEditable(false);
		// end of area
		if (hasClose) {
			// RIGHT_TO_LEFT lays the row out from the right, so the Close button ends up on the
			// right edge.
			Composite boxButtons = new Composite(dialog,SWT.RIGHT_TO_LEFT);
			boxButtons.setLayout(new RowLayout(SWT.HORIZONTAL));
	        Button close = new Button(boxButtons, SWT.PUSH);
	        close.setText("Close");
	        close.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					dialog.close();
				}
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
	        boxButtons.pack();
		}
		
        dialog.pack();
        VRMisc.center(dialog);
        dialog.open();	
	}
	
	/**
	 * Boites d'aide actuellement ouvertes.
	 */
	private static ArrayList<Shell> dlgModelessHelps = new ArrayList<Shell>();
	/**
	 * Lance une boite help, proposition d'aide, s'effacant elle-meme.
	 * L'utilisateur peut ne pas la voir. Donc elle s'efface seule apres "duration" secondes.
	 * @param parent Fenetre parent.
	 * @param p Position fixe si donnee. Si null, on met l'help dans le coin en haut a droite. 
	 * @param title Titre de la boite.
	 * @param message Message informatif.
	 * @param duration Duree de vie propre de l'aide en secondes.
	 */
	public static void openModelessHelp(Shell parent, Point p, String title, String message, int duration) {
		// verifie si l'utilisateur a explicitement pas envie qu'on le derange
		boolean proposeHelp = PreferencePageGlobal.getProposeHelp();
		// Returning here before the cleanup below means help boxes that are already open stay open
		// when help is turned off.
		if (!proposeHelp) return;
		
		// s'il y a d'anciennes dialogs d'aide, il faut les supprimer
		synchronized(dlgModelessHelps) {
			// Only one help box is shown at a time. Older ones are closed and the list is emptied
			// before the new one is built.
			for (Shell dlg: dlgModelessHelps) {
				if (!dlg.isDisposed()) dlg.close();
			}
			dlgModelessHelps.clear();
		}
		// et on en cree une
		final Shell dlgModelessHelp = new Shell(parent, SWT.DIALOG_TRIM);
		dlgModelessHelp.setText(title);

		RowLayout lay = new RowLayout(SWT.VERTICAL);
		lay.marginWidth = 12;
		lay.marginHeight = 12;
		lay.spacing = 10; // entre les boites
		dlgModelessHelp.setLayout(lay);
		dlgModelessHelp.setBackgroundMode(SWT.INHERIT_FORCE); // les enfants heritent du fond
		
		// zone graphique, juste une image/veilleuse avec le message a cote
		Composite boxText = new Composite(dlgModelessHelp,SWT.NONE);
		
		// Equal-width grid of 6 cells: the lamp takes 1 cell and the message the remaining NBCELLS
		// - 1, so both sit on one row.
		final int NBCELLS = 6;
		boxText.setLayout(new GridLayout(NBCELLS, true));
		
		Label cLamp = new Label(boxText, SWT.NONE);
		cLamp.setImage(Icone.getImage("lamp.png"));
		GridData gdLamp = new GridData();
		gdLamp.horizontalSpan = 1;
		cLamp.setLayoutData(gdLamp);
		
		Label cMsg = new Label(boxText, SWT.WRAP);
		cMsg.setBackground(null);
		cMsg.setText(message);
		GridData gdMsg = new GridData();
		gdMsg.horizontalSpan = NBCELLS - 1;
		cMsg.setLayoutData(gdMsg);
		
		// checkbox
		final Button cCheck = new Button(dlgModelessHelp, SWT.CHECK);
		cCheck.setBackground(null);
		cCheck.setText("Don't propose this kind of tips yet.");
		cCheck.setLayoutData(new RowData(280, 24));
		cCheck.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only checking the box changes the preference. Unchecking it again does not turn
				// help back on.
				if (cCheck.getSelection()==true) {
					// l'utilisateur a clique, il ne veut plus jamais de ces aides...
					PreferencePageGlobal.setProposeHelp(false);
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		// boutons fermeture
		Composite boxButtons = new Composite(dlgModelessHelp,SWT.NONE);
		boxButtons.setLayout(new RowLayout(SWT.HORIZONTAL));
        Button close = new Button(boxButtons, SWT.PUSH);
        close.setText("Close");
        close.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// This is the same static field returned by openModalCheckInformation, so closing
				// a help box overwrites it.
				openModalCheckRes = cCheck.getSelection();
				dlgModelessHelp.close();
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
        // Close gets focus and is the default button, so Enter closes the box.
        close.forceFocus();
        dlgModelessHelp.setDefaultButton(close);
        
        boxButtons.pack();
		
        dlgModelessHelp.pack();
        dlgModelessHelp.open();
        // The position is applied after open(), once the packed size is known.
        if (p == null) {
        	VRMisc.topRight(dlgModelessHelp);
        }
        else {
        	dlgModelessHelp.setLocation(p);
        }
        
        // lance le timer luttant contre la persistance des dialogs
        dlgModelessHelp.getDisplay().timerExec(duration * 1000, new Runnable() {
			@Override
			public void run() {
				if (dlgModelessHelp!= null) {
					synchronized(dlgModelessHelps) {
						// The box may already be disposed by its Close button, or by a newer help
						// box. Removing it from the list is done in every case.
						if (dlgModelessHelp.isDisposed() == false) dlgModelessHelp.close();
						dlgModelessHelps.remove(dlgModelessHelp);
					}
				}
			}
		});
        // ajouter a la liste
        dlgModelessHelps.add(dlgModelessHelp);
	}
    
	private static boolean openModalCheckRes = false;
	/**
	 * Lance une boite d'information avec fermeture et une case a cocher.
	 * Ne rend la main que sur fermeture.
	 * @param parent Fenetre parent.
	 * @param title Titre de la boite.
	 * @param message Message d'information.
	 * @param chkText Texte informatif associe a la case a cocher. Permet de facilement comprendre que la non proposition n'est valable QUE pour ce message.
	 * @return True si la case est validee, sinon false
	 */
	@SuppressWarnings("unused")
	public static boolean openModalCheckInformation(Shell parent, String title, String message, String chkText) {
		final Shell dialog = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		dialog.setText(title);

		RowLayout lay = new RowLayout(SWT.VERTICAL);
		lay.marginWidth = 12;
		lay.marginHeight = 12;
		lay.spacing = 10; // entre les boites
		dialog.setLayout(lay);
		dialog.setBackgroundMode(SWT.INHERIT_FORCE); // les enfants heritent du fond
		
		// zone message
		Label cMsg = new Label(dialog, SWT.WRAP);
		cMsg.setBackground(null);
		cMsg.setText(message);
		
		// checkbox
		final Button cCheck = new Button(dialog, SWT.CHECK);
		cCheck.setBackground(null);
		cCheck.setText(chkText);
		RowData rd = new RowData(280, 24);
		cCheck.setLayoutData(rd);
		
		// raz res
		openModalCheckRes = false;
		
		// end of area boutons fermeture
		Composite boxButtons = new Composite(dialog,SWT.RIGHT_TO_LEFT);
		boxButtons.setLayout(new RowLayout(SWT.HORIZONTAL));
        Button close = new Button(boxButtons, SWT.PUSH);
        close.setText("Close");
        close.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openModalCheckRes = cCheck.getSelection();	// case a cocher
				dialog.close();								// fermeture
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
        close.forceFocus();
        dialog.setDefaultButton(close);
        
        boxButtons.pack();
		
        dialog.pack();
        VRMisc.center(dialog);
        dialog.open();
        // on attend la fermeture
        while(!dialog.isDisposed()) {
        	if(!dialog.getDisplay().readAndDispatch())
        		dialog.getDisplay().sleep();
        }
        
        return openModalCheckRes;
	}
	
	/**
	 * Lance une boite d'information accompagnee d'un image, avec fermeture.
	 * Ne rend la main que sur fermeture.
	 * @param parent Fenetre parent.
	 * @param title Titre de la boite.
	 * @param message Message d'information.
	 * @param icon Image d'information.
	 */
	public static void openModalImageInformation(Shell parent, String title, String message, String icon) {
		final Shell dialog = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		dialog.setText(title);
        
		RowLayout lay = new RowLayout(SWT.VERTICAL);
		lay.marginWidth = 12;
		lay.marginHeight = 12;
		lay.spacing = 10; // entre les deux boites
		dialog.setLayout(lay);
		dialog.setBackgroundMode(SWT.INHERIT_FORCE); // les enfants heritent du fond
		
		// area boite image
		Composite boxText = new Composite(dialog,SWT.NONE);
		GridLayout layout = new GridLayout();
	    layout.numColumns = 2; 
	    layout.makeColumnsEqualWidth = true;
	    layout.marginTop = 2;
	    layout.marginBottom = 2;
	    layout.verticalSpacing = 2;
		boxText.setLayout(layout);
		// l'image
		Label label = new Label(boxText, SWT.NONE);
		label.setImage(Icone.getImage(icon));
		GridData dt1 = new GridData();
	    dt1.horizontalSpan = 1;
		label.setLayoutData(dt1);
		// le message
		Label cMsg = new Label(boxText, SWT.NONE);
		cMsg.setText(message);
		cMsg.setBackground(null);
		GridData dt2 = new GridData();
		dt2.horizontalSpan = 1;
		dt2.horizontalAlignment = SWT.END;
        cMsg.setLayoutData(dt2);
        // Packed before the button row is sized, because boxText.getSize() is only meaningful
        // after a pack. The buttons row takes its width from it.
        boxText.pack();
		
        //fermeture
        Composite boxButtons = new Composite(dialog,SWT.NONE);
		GridLayout layout2 = new GridLayout();
		boxButtons.setLayout(layout2);
		// Fixed height of 32 for the button row; its width matches the image and message block
		// above.
		RowData rd1 = new RowData(
				boxText.getSize().x,
				32);
		boxButtons.setLayoutData(rd1);
		
        final Button close = new Button(boxButtons, SWT.PUSH);
        close.setText("Close");
        GridData gd = new GridData(SWT.END, SWT.TOP, true, true);
        close.setLayoutData(gd);
        close.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				dialog.close();
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
        close.forceFocus();
        dialog.setDefaultButton(close);

        boxText.pack();
        boxButtons.pack();
        
        dialog.pack();
        VRMisc.center(dialog);
        dialog.open();
        // on attend la fermeture
        while(!dialog.isDisposed()) {
        	if(!dialog.getDisplay().readAndDispatch())
        		dialog.getDisplay().sleep();
        }
	}


	@SuppressWarnings("unused")
	public static int openQuestionYNC(Shell shell, String titre, String msg) {
        // Button indices are 0 yes, 1 no, 2 cancel. The last argument makes yes the default.
        final MessageDialog dg = new MessageDialog(
        		shell,
				titre,
				null, // accept the default window icon
				msg, 
				MessageDialog.QUESTION_WITH_CANCEL, 
				// trois boutons : oui, non, annuler
				new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL }, 
				0); // yes is the default button
		return dg.open(); // 0 ou 1 ou 2 ou -1
	}

}
