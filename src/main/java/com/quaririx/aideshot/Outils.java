/*
 * Computes the largest print size of an image at 300, 150 and 75 DPI from its pixel width and
 * height. The dimensions can be typed into the two fields and confirmed with Valider. They can
 * also be imported from the "image_perso_x"/"image_perso_y" preferences written by the options
 * screen, or filled in by picking a camera in the spinner and then confirming. Each path ends in
 * calcul_taille_impression. The camera table is sorted by name before the spinner is built, so
 * spinner positions and table rows share one order.
 */
package com.quaririx.aideshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Comparator;

/**
* Outils : calcul de la taille d'impression maximale d'une image
* selon sa resolution, saisie, importee des parametres ou choisie
* dans la liste d'appareils photo.
* 
*/

public class Outils extends FragmentFunctionLib {

    private TextView textView_Label_Resultats;
    private TextView textView_donnees_150;
    private TextView textView_donnees_300;
    private TextView textView_donnees_75;
    private TextView textView_conseils;
    private EditText editText_resolutionX;
    private EditText editText_resolutionY;
    /**
     * Last parsed dimensions in pixels. They are also passed to calcul_taille_impression as
     * arguments, and it reads its parameters rather than these fields.
     */
    double resX; // Definit la largeur (x) de l'image
    double resY; // Definit la hauteur (y) de l'image
    private Button bouton_valider;
    private Button button_importer;
    private Button button_lexique;
    private Spinner spinner_liste_apn;
    private ImageView imageView_aide;
    private LinearLayout linearlayout_donnees;
    
	/**
	 * Each row holds a name, a width in pixels and a height in pixels, all as strings. Row 0 is a
	 * title with empty dimensions and a leading space, which keeps it first after sorting.
	 */
	private String [][] DONNEES_APN = 
		{   
	        {" Liste d'appareils photo", "", ""},// Ce titre doit etre desactive lors d'une selection
			{"Nikon D5100", "4928","3264"}, // Donnees constructeur Nikon.
			{"Nikon D3100", "4608","3072"},
			{"Nikon D700", "4256","2832"},
			{"Nikon D800", "7360","4912"},
			{"Nikon D610", "6016","4016"},
			{"Nikon Df", "4928","3280"},
			{"Nikon D5300", "6000","4000"},
			{"Nikon D7100", "6000","4000"},
			{"Nikon D5200", "6000","4000"},
			{"Nikon D600", "6016","4016"},
			{"Nikon D3200", "6016","4000"},
			{"Nikon D800E", "7360","4912"},
			{"Nikon D4", "4928","3280"},
			{"Nikon D7000", "4928","3264"},
			{"Nikon D3X", "6048","4032"},
			{"Nikon D90", "4288","2848"},
			{"Nikon D300S", "4288","2848"},
			{"Sony SLT-A99V", "6000","4000"}, // Donnees constructeur Sony.
			{"Sony SLT-A77VQ", "6000","4000"},
			{"Sony NEX-6Y", "4912","3264"},
			{"Sony SLT-A77VL", "6000","4000"},
			{"Sony SLT-A65VX", "6000","4000"},
			{"Sony NEX-7K", "6000","4000"},
			{"Sony NEX-7", "6000","4000"},
			{"Sony NEX-5TY", "4912","3264"},
			{"Sony SLT-A77V", "6000","4000"},
			{"Sony NEX-6L", "4912","3264"},
			{"Sony SLT-A65VL", "6000","4000"},
			{"Sony NEX-5TL", "4912","3264"},
			{"Sony NEX-6", "4912","3264"},
			{"Sony SLT-A65V", "6000","4000"},
			{"Sony SLT-A58Y", "5456","3632"},
			{"Sony NEX-3NY", "4912","3264"},
			{"Sony SLT-A58K", "5456","3632"},
			{"Sony NEX-3NL", "4912","3264"},
			{"Panasonic DMC-G6", "4608","3456"}, // Donnees constructeur Panasonic.
			{"Panasonic DMC-G6X", "4608","3456"},
			{"Panasonic DMC-G6H", "4608","3456"},
			{"Panasonic DMC-G6K", "4608","3456"},
			{"Panasonic DMC-G6W", "4608","3456"},
			{"Panasonic DMC-GF3KEF-K", "4000","3000"},
			{"Panasonic DMC-GF3WEF-K", "4000","3000"},
			{"Panasonic Lumix G3", "4592","3448"},
			{"Panasonic DMC-G5", "4608","3456"},
			{"Panasonic Lumix GF2K", "4000","3000"},
			{"Panasonic DMC-GF2C", "4000","3000"},
			{"Canon EOS 500D", "4752","3168"}, // Donnees constructeur Canon.
			{"Canon EOS 1100D", "4272","2848"},
			{"Canon EOS 100D", "5184","3456"},
			{"Canon EOS 600D", "5184","3456"},
			{"Canon EOS 700D", "5184","3456"},
			{"Canon EOS 60D", "5184","3456"},
			{"Canon EOS 7D", "5184","3456"},
			{"Canon EOS 70D", "5472","3648"},
			{"Canon EOS 6D", "5472","3648"},
			{"Canon EOS 1D C", "5184","3456"},
			{"Canon EOS 1D X", "5184","3456"},
			{"Canon EOS 5D Mark III", "5760","3840"},

			
		};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.outils, container, false);

    	// Read only by the import button, using the keys the options screen stores.
    	final SharedPreferences settings=getActivity().getSharedPreferences("mes_prefs_aideshot", Context.MODE_PRIVATE);
    	
    	editText_resolutionX =(EditText) v.findViewById(R.id.editText_resolutionX);
    	editText_resolutionY =(EditText) v.findViewById(R.id.editText_resolutionY);
    	textView_Label_Resultats =(TextView) v.findViewById(R.id.textView_Label_Resultats);
    	textView_donnees_300 =(TextView) v.findViewById(R.id.textView_donnees_300);
    	textView_donnees_150 =(TextView) v.findViewById(R.id.textView_donnees_150);
    	textView_donnees_75 =(TextView) v.findViewById(R.id.textView_donnees_75);
    	textView_conseils =(TextView) v.findViewById(R.id.textView_conseils);
    	bouton_valider =(Button) v.findViewById(R.id.bouton_valider);
    	button_importer =(Button) v.findViewById(R.id.button_importer);
    	button_lexique =(Button) v.findViewById(R.id.button_lexique);
    	linearlayout_donnees =(LinearLayout) v.findViewById(R.id.linearlayout_donnees);    	
    	spinner_liste_apn =(Spinner) v.findViewById(R.id.spinner_liste_apn);
    	imageView_aide =(ImageView) v.findViewById(R.id.imageView_aide);
    	
    	
    	// Click sur le bouton AIDE:
    	imageView_aide.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				show_toast(String.valueOf(getText(R.string.Aide)), 2);

			}
		});
    	
    	// Click sur le bouton VALIDER:
        bouton_valider.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here. Long.valueOf then parses the text, so the fields
				// are expected to hold whole numbers.
				if(editText_resolutionX.getText().toString().equals("") || editText_resolutionY.getText().toString().equals("")){
			    	Toast.makeText(getActivity(), "Entrez des valeurs avant de cliquer sur Valider svp !", Toast.LENGTH_LONG).show();
			    }else{
			    	hideSoftKeyboard(editText_resolutionX);
			    	hideSoftKeyboard(editText_resolutionY);
			    	// Parsed as whole numbers and widened to double for the centimetre arithmetic.
			    	resX = Long.valueOf(editText_resolutionX.getText().toString());
			    	resY = Long.valueOf(editText_resolutionY.getText().toString());
			    	calcul_taille_impression(resX,resY);// Appel de la fonction de calcul avec en parametres les valeurs de resolutions rentrees par l'utilisateur

			    };
			}
		});
        
     // Click sur le bouton IMPORTER:
        button_importer.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// An empty string in either key, which is the default the options screen writes,
				// means there is nothing to import.
				if(settings.getString("image_perso_x", null).equals("") || settings.getString("image_perso_y", null).equals("")){
			    	Toast.makeText(getActivity(), "Entrez des valeurs dans l'onglet \"Paramètres\" avant de cliquer sur Importer svp !", Toast.LENGTH_LONG).show();
			    }else{
			    	// The spinner goes back to its title row first. Position 0 leaves the fields
			    	// alone, so the imported values below are not replaced by a camera's
			    	// dimensions.
			    	spinner_liste_apn.setSelection(0);
			    	editText_resolutionX.setText(settings.getString("image_perso_x", null));
			    	editText_resolutionY.setText(settings.getString("image_perso_y", null));
			    	hideSoftKeyboard(editText_resolutionX);
			    	hideSoftKeyboard(editText_resolutionY);
			    	resX = Long.valueOf(editText_resolutionX.getText().toString());
			    	resY = Long.valueOf(editText_resolutionY.getText().toString());
			    	calcul_taille_impression(resX,resY);// Appel de la fonction de calcul avec en parametres les valeurs de resolutions rentrees par l'utilisateur

			    };
			}
		});
        
        
     // Click sur le bouton Lexique
        button_lexique.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				lance_html_custom_dialog(SP(R.string.TitreLexique),"file:///android_asset/lexique.html",0,0);
			}
		});
    
        
        
        // Alphatbeticaly sort DONNEES_APN
        Arrays.sort(DONNEES_APN, new Comparator<String []>() {

	        @Override
	        public int compare(String[] entry1, String[] entry2) {

	                //alphabetic comparison
	                String E1 = entry1[0];
	                String E2 = entry2[0];

	                return E1.compareTo(E2);
	            }
	        });

        

        	// Spinner labels, one per table row and in the same order, each made of the name
        	// followed by a space.
        	String [] LISTE_APN = new String [DONNEES_APN.length];
        	
        	
        	for (int i=0;i<DONNEES_APN.length;i++){

        		// Runs once with j equal to 0, so only the name column goes into the label. The
        		// null check starts the label on the first pass.
        		for (int j=0;j<1;j++){
				
        			if(LISTE_APN[i]==null){
        				LISTE_APN[i]=DONNEES_APN[i][j]+" ";
        			}else
        			{
        				LISTE_APN[i]+=DONNEES_APN[i][j]+" ";
        			}

        		}

        	}

        
    	ArrayAdapter<String> adapter;
    	// Positions in LISTE_APN match DONNEES_APN rows, so a selected spinner position indexes
    	// the table directly.
    	adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,LISTE_APN);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_liste_apn.setAdapter(adapter);

		spinner_liste_apn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public final void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position 0 is the title row and leaves the fields unchanged. Any other position
				// copies that camera's dimensions into the fields without calculating, so Valider
				// is still needed. For example, picking "Nikon D800" fills 7360 and 4912.
				int index = parent.getSelectedItemPosition();
				if (index==0){
				}else {	
					editText_resolutionX.setText(DONNEES_APN[index][1]);
					editText_resolutionY.setText(DONNEES_APN[index][2]);
				}
				
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
	    	 
	    	});
		
    	
		return v;
    }
    
	/************************************************/
	/**												*/
	/** CALCUL TAILLE D'IMPRESSION					*/
	/**												*/
	/**												*/
	/************************************************/
    //Fonction de calcul de taille d'impression recevant en parametre la resolution en x et en y de l'image
    private void calcul_taille_impression(double resX,double resY) {
    	    
	    // Math.round shows the dimensions as whole numbers inside the bold HTML text passed to
	    // SPS.
	    textView_Label_Resultats.setText(SPS("Avec une résolution d'image de <b>"+Math.round(resX) + "</b> par <b>"+Math.round(resY)+"</b> pixels vous pouvez imprimer jusqu'à une taille de:"));
	     
	     // Calcul la taille d'impression en divisant la largeur ainsi que la hauteur par 300, 150 ou 75 DPI respectivement (et en multipliant par 2.54 cm/inch)
	     // et arrondis avec 2 chiffres après la virgule (centièmes de cm, précision 1/10mm suffisante)
    	    double x300= (double) Math.round(((resX/300)*2.54d)*100)/100;
    	    // Double.toString prints the rounded value as is, so 50.8 keeps one decimal and a
    	    // whole result such as 20 appears as "20.0".
    	    String x300S=Double.toString(x300);
    	    double x150= (double) Math.round(((resX/150)*2.54d)*100)/100;
       	    String x150S=Double.toString(x150);
       	    double x75= (double) Math.round(((resX/75)*2.54d)*100)/100;
       	    String x75S=Double.toString(x75);
       	    double y300= (double) Math.round(((resY/300)*2.54d)*100)/100;
       	    String y300S=Double.toString(y300);
       	    double y150= (double) Math.round(((resY/150)*2.54d)*100)/100;
       	    String y150S=Double.toString(y150);
       	    double y75= (double) Math.round(((resY/75)*2.54d)*100)/100;
       	    String y75S=Double.toString(y75);
    	    
      	    // Each line pairs the width and height for one DPI, with the same layout in all three
      	    // views.
      	    textView_donnees_300.setText(x300S+" cm  "+" x "+"  "+y300S+" cm "+"  "+" à   300  DPI");
      	   	textView_donnees_150.setText(x150S+" cm  "+" x "+"  "+y150S+" cm "+"  "+" à   150  DPI");
      	  	textView_donnees_75.setText(x75S+" cm  "+" x "+"  "+y75S+" cm "+"  "+" à   75  DPI");
      	    textView_conseils.setText(R.string.ConseilsDPI);

            // Both result areas are made visible on each calculation, so they stay shown for the
            // ones that follow.
            linearlayout_donnees.setVisibility(View.VISIBLE); 
            textView_conseils.setVisibility(View.VISIBLE); 

    }
    
    protected void hideSoftKeyboard(EditText input) {
    	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the fragment's root view, so the keyboard is hidden for the
        // whole window whichever field is passed.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

}
