/*
 * Builds the settings screen and keeps each control in step with the private preferences file
 * "mes_prefs_aideshot", where every value is stored as a string. onCreateView binds the widgets
 * and calls initialise_prefs_graphiques_visuelles, which writes any missing defaults and shows the
 * stored values. Only after that does it attach the listeners, so the first display neither
 * commits nor shows toasts. Each listener writes its key and commits at once. The reset button
 * clears the file and runs the initialisation again with RESET raised, so listeners fired by the
 * restored defaults save quietly without confirmation toasts.
 */
package com.quaririx.aideshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

/**
* Options. Composee aussi des preferences graphiques
* a sauvegarder de facon persistante en memoire.
* 
*/

public class Options extends FragmentFunctionLib {

	private RadioGroup radioGroup1;
	private EditText editText_largeur_image_perso;
	private EditText editText_hauteur_image_perso;
	private ToggleButton ToggleButton_contenu_deplie;
	private SeekBar seekBar_echelle_contenu;
	private TextView textView_valeur_echelle;
	private Button button_reset_prefs;
	private Button button_a_propos;
	private EditText editText_notes;
	/**
	 * Raised only while a reset runs. While it is true, listeners still store the values the
	 * controls receive, but they skip their confirmation toasts.
	 */
	private Boolean RESET=false;

	
	/**
	 * Set when getSizeCoef returns a coefficient below 1. It picks the smaller "about" page and
	 * the smaller dialog size argument.
	 */
	boolean PETIT_ECRAN = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.options, container, false);
        
    	// A single editor is created here and shared by every listener below. Each listener puts
    	// its key and commits straight away, so nothing waits for the fragment to close.
    	final SharedPreferences settings=getActivity().getSharedPreferences("mes_prefs_aideshot", Context.MODE_PRIVATE);
        final Editor editor=settings.edit(); // Editeur du fichier préférences    	
        
    	ToggleButton_contenu_deplie = (ToggleButton) v.findViewById(R.id.ToggleButton_contenu_deplie);
    	radioGroup1 =(RadioGroup) v.findViewById(R.id.radioGroup1);
    	editText_largeur_image_perso =(EditText) v.findViewById(R.id.editText_largeur_image_perso);
    	editText_hauteur_image_perso =(EditText) v.findViewById(R.id.editText_hauteur_image_perso);
    	editText_notes =(EditText) v.findViewById(R.id.editText_notes);
    	seekBar_echelle_contenu =(SeekBar) v.findViewById(R.id.seekBar_echelle_contenu);
    	textView_valeur_echelle =(TextView) v.findViewById(R.id.textView_valeur_echelle);
    	button_reset_prefs =(Button) v.findViewById(R.id.button_reset_prefs);    	
    	button_a_propos =(Button) v.findViewById(R.id.button_a_propos);
		
    	if (getSizeCoef(getActivity())<1){
    		PETIT_ECRAN = true;
    	}
    	
    	/**
    	 * Recuperation du nom de la version de l'appli defini
    	 * dans le manifeste Android .xml
    	 */    	
    	PackageInfo pInfo = null;
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	// The version name is added to the end of the about dialog title below.
    	String versionName = pInfo.versionName;
    	
    	
        /**
         * A l'ouverture du fragment, on verifie les valeurs sauvegardees en memoire 
         * et on initialise les valeurs affichees en consequence.
         */
        initialise_prefs_graphiques_visuelles();


    	// Au changement d'onglet associe un toast:
    	radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
    		public void onCheckedChanged(RadioGroup group, int checkedId) { 
    			// The switch reads the group's current checked id rather than the checkedId
    			// argument. Each case stores a fixed tab key ("Bases", "Astuces", "Materiel" or
    			// "Outils"), which the initialisation maps back to a radio button.
    			switch (radioGroup1.getCheckedRadioButtonId()) { 
    			case R.id.radio_bases: // Definit les bases comme choix par defaut
    				editor.putString("onglet_choisi","Bases");
    				if (RESET==false){
    					Toast.makeText(getActivity(), "Onglet \""+getString(R.string.Titre_Onglet_Bases)+"\" sélectionné par défaut.", Toast.LENGTH_SHORT).show(); // Toast d'info
    				}
    				break;
    			case R.id.radio_astuces: // Definit les astuces comme choix par defaut 
    				editor.putString("onglet_choisi","Astuces");
    				if (RESET==false){
    					Toast.makeText(getActivity(), "Onglet \""+getString(R.string.Titre_Onglet_Astuces)+"\" sélectionné par défaut.", Toast.LENGTH_SHORT).show(); // Toast d'info
    				} 					
    				break; 
    			case R.id.radio_materiel: // Definit le materiel comme choix par defaut 
    				editor.putString("onglet_choisi","Materiel");
    				if (RESET==false){
    					Toast.makeText(getActivity(), "Onglet \""+getString(R.string.Titre_Onglet_Materiel)+"\" sélectionné par défaut.", Toast.LENGTH_SHORT).show(); // Toast d'info
    				} 					
    				break; 
    			case R.id.radio_outils: // Definit les outils comme choix par defaut 
    				editor.putString("onglet_choisi","Outils");
    				if (RESET==false){
    					Toast.makeText(getActivity(), "Onglet \""+getString(R.string.Titre_Onglet_Outils)+"\" sélectionné par défaut.", Toast.LENGTH_SHORT).show(); // Toast d'info
    				}
    				break;    				    				
    			} 
    			editor.commit(); // Valide les modifications
    		} 
    	});
    	
    	editText_largeur_image_perso.addTextChangedListener(new TextWatcher() {
		    public void afterTextChanged(Editable s) {
		        // Runs after every edit, so each keystroke is committed. An emptied field stores
		        // "", which the Outils import button treats as no value to import.
		        editor.putString("image_perso_x", String.valueOf(editText_largeur_image_perso.getText()));
				editor.commit();// Valide les modifications
		    }
		    public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		    public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
    	
    	
    	editText_hauteur_image_perso.addTextChangedListener(new TextWatcher() {
		    public void afterTextChanged(Editable s) {
		        editor.putString("image_perso_y", String.valueOf(editText_hauteur_image_perso.getText()));
				editor.commit();// Valide les modifications
		    }
		    public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		    public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
    	
    	editText_notes.addTextChangedListener(new TextWatcher() {
		    public void afterTextChanged(Editable s) {
		        // Notes are saved under "notes" as typed, one keystroke at a time, with no length
		        // or content check.
		        editor.putString("notes", String.valueOf(editText_notes.getText()));
				editor.commit();// Valide les modifications
		    }
		    public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		    public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
    	
    	
    	ToggleButton_contenu_deplie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stored as the strings "Oui" or "Non", the only values the initialisation
				// compares against.
				if (isChecked) {
					editor.putString("contenu_deplie","Oui");
				}					
				else {
					editor.putString("contenu_deplie","Non");
				}			
				editor.commit(); // Valide les modifications
				if (RESET==false){
					// Reads back the value just committed, so the toast shows "Oui" or "Non".
					Toast.makeText(getActivity(), "Contenu toujours déplié: "+settings.getString("contenu_deplie", null), Toast.LENGTH_SHORT).show(); // Toast d'info
				}
			}});
    	
    	
    	seekBar_echelle_contenu.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Stores the raw progress, from 0 to 50 once setMax(50) has run. The label adds
				// 75, so progress 0 shows 75 %, the default 25 shows 100 %, and 50 shows 125 %.
				editor.putString("echelle_contenu", String.valueOf(progress));
				editor.commit();
				textView_valeur_echelle.setText("Echelle: "+String.valueOf(progress+75)+" %");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
    		
    	});
    	
    	button_reset_prefs.setOnClickListener(new View.OnClickListener() {
    		
            @Override
            public void onClick(View v) {
                efface_donnees_sauvegardees();
            }
        });
    	
    	button_a_propos.setOnClickListener(new View.OnClickListener() {
    		
            @Override
            public void onClick(View v) {
            	if(PETIT_ECRAN==true){
            		// PETIT_ECRAN selects the reduced asset page and the 500 size argument instead
            		// of 700. The title is the about string followed by the version name.
            		lance_html_custom_dialog(SPS(getText(R.string.Titre_A_Propos) + versionName),"file:///android_asset/a_propos_small.html",500,0);
            	}else{
            		lance_html_custom_dialog(SPS(getText(R.string.Titre_A_Propos) + versionName),"file:///android_asset/a_propos.html",700,0);
            	}
            }
        });    	    	
    	
		return v;
    }
    
 /**
  * Effacer les valeurs en memoire des preferences puis
  * reinitialiser l'affichage avec les valeurs par defaut
  */
  public void efface_donnees_sauvegardees(){
    	final SharedPreferences settings=getActivity().getSharedPreferences("mes_prefs_aideshot", Context.MODE_PRIVATE);
        Editor editor=settings.edit();
		// Removes every key in the file, not only the ones this screen shows, including the tab
		// and image sizes read elsewhere.
		editor.clear();
		editor.commit();		
        // RESET is set before the initialisation and cleared after it. Setting the restored
        // defaults on the widgets fires their listeners, which write the same defaults again and
        // would otherwise each show a toast.
        RESET=true;
        initialise_prefs_graphiques_visuelles();
        RESET=false;
        Toast.makeText(getActivity(), "Préférences effacées !", Toast.LENGTH_SHORT).show(); // Toast d'info
    }
    
 /**
  * Initialisation des preferences graphiques et utilisateur
  * sauvegardees en memoire selon donnees par defaut.
  */
    public void initialise_prefs_graphiques_visuelles(){
    	
    	   	 // Needs the widget fields that onCreateView has already assigned. It fills in
    	   	 // defaults first, then copies the stored values into the widgets.
    	   	 final SharedPreferences settings=getActivity().getSharedPreferences("mes_prefs_aideshot", Context.MODE_PRIVATE);
    	     final Editor editor=settings.edit();
    	     
    	     // Valeurs par defaut (titre pref, valeur):
    	     String [][] DATA_SAVED = {
    	    		 {"onglet_choisi","Bases"},
    	    		 {"image_perso_x",""},
    	    		 {"image_perso_y",""},
    	    		 {"notes",""},
    	    		 {"contenu_deplie","Non"},
    	    		 {"echelle_contenu","25"}
    	     };
    	     
    	     // Only missing keys are filled, so values the user has saved survive. After this loop
    	     // every getString below finds its key and returns a non-null string. For example,
    	     // after a clear, "echelle_contenu" becomes "25".
    	     for (int i=0;i<DATA_SAVED.length;i++) {
    	          if(settings.getString(DATA_SAVED[i][0], null)==null){
    	                  editor.putString(DATA_SAVED[i][0],DATA_SAVED[i][1]);
    	                  editor.commit();
    	                }	         
    	     }
    	    
    	     // Vérifie le dernier onglet choisi et l'affiche en consequence
    		 if (settings.getString("onglet_choisi", null).equals("Astuces")){
    	    	 // Any stored tab other than Astuces, Outils or Materiel, Bases included, checks
    	    	 // the Bases button.
    	    	 radioGroup1.check(R.id.radio_astuces);
    	     }else if (settings.getString("onglet_choisi", null).equals("Outils")){
    	    	 radioGroup1.check(R.id.radio_outils);
    	     }else if (settings.getString("onglet_choisi", null).equals("Materiel")){    			
    			radioGroup1.check(R.id.radio_materiel);    			 
		     }else {
		    	 radioGroup1.check(R.id.radio_bases);
		     }
    		 
    		 // An empty stored string leaves the field empty. Any other value is shown as it was
    		 // saved.
    		 if (!settings.getString("image_perso_x", null).equals("")){
    			 editText_largeur_image_perso.setText(settings.getString("image_perso_x", null));	
    		 }else {
    			 editText_largeur_image_perso.setText("");
    		 }
    		 
    		 if (!settings.getString("image_perso_y", null).equals("")){
    			 editText_hauteur_image_perso.setText(settings.getString("image_perso_y", null));
    		 }else {
    			 editText_hauteur_image_perso.setText("");
    		 }

    		 if (!settings.getString("notes", null).equals("")){
    			 editText_notes.setText(settings.getString("notes", null));	
    		 }else {
    			 editText_notes.setText("");
    		 }
    		 
    		 // Toggle de deplier le contenu:
    		 if(settings.getString("contenu_deplie", null).equals("Oui")) {
    	    		 // Only "Oui" checks the toggle. Any other stored string leaves it unchecked.
    	    		 ToggleButton_contenu_deplie.setChecked(true);
   	    	} else {
   	    			ToggleButton_contenu_deplie.setChecked(false);
   	    	}
    		 
    	    // Echelle contenu
    		seekBar_echelle_contenu.setMax(50);
    		// The maximum is set before the progress, so the stored value is clamped to 0..50.
    		// Integer.parseInt expects the decimal string saved by the seek bar listener or the
    		// "25" default.
    		seekBar_echelle_contenu.setProgress(Integer.parseInt(settings.getString("echelle_contenu", null)));
    		int valeur_echelle=Integer.parseInt(settings.getString("echelle_contenu", null));
    		// Uses the same offset of 75 as the listener, so the label matches whichever path last
    		// set the bar.
    		textView_valeur_echelle.setText("Echelle: "+String.valueOf(valeur_echelle+75)+" %");

    }
    
}
