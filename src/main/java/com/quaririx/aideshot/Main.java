package com.quaririx.aideshot;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class Main extends FragmentActivity {
	Fragment fragment;
	int currentapiVersion = Build.VERSION.SDK_INT;
	private ImageButton btn_bases;
	private ImageButton btn_astuces;
	private ImageButton btn_materiel;
	private ImageButton btn_outils;
	private ImageButton btn_options;

	private ImageButton btn_bases_line;
	private ImageButton btn_astuces_line;
	private ImageButton btn_materiel_line;
	private ImageButton btn_outils_line;
	private ImageButton btn_options_line;
	
	////////////////// INFOS OPTIONS LIEES AUX CHANGELOGS //////////////////
	String CL_NEW = "v2.1.1<br>"
			+ "• Correction d'un bug au lancement qui empêchait le bon onglet de s'afficher<br>"
			+ "• Correction d'un souci de prise en compte des marges"
			;
	
	/**
	 * Appended in grey italics under CL_NEW to build CHANGELOG. Tags such as <br> and <font> work
	 * because the text is passed through Html.fromHtml.
	 */
	String CL_OLD = "v2.1<br>"
			+ "• Réécriture complète du code pour que l'application tourne sur les anciens appareils (il reste quelques détails à peaufiner avec le temps)<br>"
			+ "• Changements graphiques au niveau des onglets et de l'arrière-plan<br>"
			+ "• Corrections mineures d'ortographe<br>"
			+ "• Les changements de paramètres ne nécessitent plus de rédémarrer l'application pour prendre effet"
			;

	String CL_OLD2point0 = "v2.0<br>"
			+ "• Amélioration du code pour plus de fluidité<br>"
			+ "• Modifications graphiques mineures de l'onglet Outils<br>"
			+ "• Les images peuvent-être agrandies à présent en cliquant dessus<br>"
			+ "• Ajout de contenu sur la Focale dans l'onglet Bases<br>"
			+ "• Beaucoup d'ajouts de modèles dans la liste déroulante de l'onglet Outils";

	String CL_OLD1point9 = "v1.9<br>"
			+ "• Ajout de contenu<br>"
			+ "• Adaptation complète aux écrans plus petits<br>"
			+ "• Allègement du code pour plus de fluidité<br>"
			+ "• Il est maintenant possible de régler l'échelle du contenu dans les options<br>"
			+ "• Dans l'onglet Outils, ajout d'une liste déroulante avec des pré-sélections pour les taille d'image (qui va s'étoffer avec le temps)<br><br>"
			+ "<font color=\"#40de10\">N'hésitez pas à m'envoyer vos résolutions avec le modèle de votre appareil pour que je les rajoute :)</font>";

	// assemblage des infos pour la création de la chaine à afficher dans le changelog
	String CHANGELOG = 
			CL_NEW 
			+ "<br><br><br><font color=\"#a3b9d7\"><i>_________________________<br><br>"
			+ CL_OLD					
			+ "<br>_________________________</i></font>"
			;
	
	////////////////// /INFOS OPTIONS LIEES AUX CHANGELOGS //////////////////
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, or those calls return null.
		setContentView(R.layout.main);

		SharedPreferences settings;
		SharedPreferences.Editor editor;

		this.btn_bases = (ImageButton)findViewById(R.id.btn_bases);
        this.btn_astuces = (ImageButton)findViewById(R.id.btn_astuces);
        this.btn_materiel = (ImageButton)findViewById(R.id.btn_materiel);
        this.btn_outils = (ImageButton)findViewById(R.id.btn_outils);
        this.btn_options = (ImageButton)findViewById(R.id.btn_options);

       	// Crée le Fragment par défaut
       	FragmentManager fm = getSupportFragmentManager();
      	FragmentTransaction ft = fm.beginTransaction();

      	// personnalisation des boutons
      	btn_bases.setOnClickListener(btnOnClickListener);
      	btn_astuces.setOnClickListener(btnOnClickListener); 
      	btn_materiel.setOnClickListener(btnOnClickListener);
      	btn_outils.setOnClickListener(btnOnClickListener);
      	btn_options.setOnClickListener(btnOnClickListener);

      	this.btn_bases_line = (ImageButton)findViewById(R.id.btn_bases_line);
    	this.btn_astuces_line = (ImageButton)findViewById(R.id.btn_astuces_line);
      	this.btn_materiel_line = (ImageButton)findViewById(R.id.btn_materiel_line);
      	this.btn_outils_line = (ImageButton)findViewById(R.id.btn_outils_line);
      	this.btn_options_line = (ImageButton)findViewById(R.id.btn_options_line);

       	// on initialise les shared_prefs qui n'existent pas encore :
       	// le changelog est considéré comme "Non" vu si cette version n'a pas encore été lancée
       	// et l'onglet choisi est Bases si rien n'a encore été choisi
       	PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionName = pInfo.versionName;
	   	// The key carries the version name, for example "changelog_vu_v2.1.1", so each new version
	   	// starts with no entry and the changelog shows once per version.
	   	final String CHANGELOG_VU = "changelog_vu_v" + versionName;

	   	settings = getSharedPreferences("mes_prefs_aideshot", Context.MODE_PRIVATE);

	   	editor = settings.edit();
	   	// valeurs par défaut de chaque champ
	   	final String[][] DATA_SAVED = {
	   			{CHANGELOG_VU, "Non"},
	   			{"onglet_choisi", "Bases"},
	   			{"image_perso_x", ""},
	   			{"image_perso_y", ""},
	   			{"notes", ""},
	   			{"contenu_deplie", "Non"},
	   			{"echelle_contenu", "25"},
	   	};

	   	// on initialise les champs si besoin
	   	for (int i = 0; i < DATA_SAVED.length; i++) {
	   		// Only missing keys are written, so values the user already changed are kept. commit()
	   		// is synchronous, so the reads below see these defaults and never get null.
	   		if (settings.getString(DATA_SAVED[i][0], null) == null) {
	   	   		editor.putString(DATA_SAVED[i][0], DATA_SAVED[i][1]);
	   	    	editor.commit();
	   		}
	   	}
	   	
      	// on affiche l'onglet choisi et on signale quel onglet est choisi
	   	if (settings.getString("onglet_choisi", null).equals("Astuces")) {
	   		Astuces myFragment = new Astuces();
	   		ft.replace(R.id.contenu, myFragment);
	   		affiche_onglet_en_cours(btn_astuces_line);

	   	} else if (settings.getString("onglet_choisi", null).equals("Materiel")) {
	   		Materiel myFragment = new Materiel();
	   		ft.replace(R.id.contenu, myFragment);
	   		affiche_onglet_en_cours(btn_materiel_line);

	   	} else if (settings.getString("onglet_choisi", null).equals("Outils")) {
	   		Outils myFragment = new Outils();
	   		ft.replace(R.id.contenu, myFragment);
	   		affiche_onglet_en_cours(btn_outils_line);

	   	} else {
	   		// par défaut c'est le premier onglet qui est choisi
		   	Bases myFragment = new Bases();
		   	ft.replace(R.id.contenu, myFragment);
		   	affiche_onglet_en_cours(btn_bases_line);    	  }

		// on affiche le contenu de la première page
	  	ft.commit();

	  	// si le changelog n'a pas encore été vu pour cette version
		if (settings.getString(CHANGELOG_VU, null).equals("Non")) {
			// on l'affiche
	       	affiche_changelog(Html.fromHtml("Derniers ajouts"), Html.fromHtml(CHANGELOG), 0, CHANGELOG_VU);
	    }

	} /////////////////// FIN DU ONCREATE ///////////////////

	// boutons des onglets pour changer le fragment affiché
	View.OnClickListener btnOnClickListener = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {
			// Kept only if v is none of the five tab buttons. The checks below compare view
			// references.
			Fragment nouveauFragment = new StartFragment();

			if (v == btn_bases) {
				nouveauFragment = new Bases();
				affiche_onglet_en_cours(btn_bases_line);
			}
			else if (v == btn_astuces) {
				nouveauFragment = new Astuces();
				affiche_onglet_en_cours(btn_astuces_line);
			}
			else if (v == btn_materiel) {
				nouveauFragment = new Materiel();
				affiche_onglet_en_cours(btn_materiel_line);
			}
			else if (v == btn_outils) {
				nouveauFragment = new Outils();
				affiche_onglet_en_cours(btn_outils_line);
			}
			else if (v == btn_options) {
				nouveauFragment = new Options();
				affiche_onglet_en_cours(btn_options_line);
			}

			// On valide la transaction  
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction(); 
			// replace removes whatever fragment sits in R.id.contenu, including the one added in
			// onCreate.
			transaction.replace(R.id.contenu, nouveauFragment); 
			transaction.commit();
			// on ferme le clavier si ouvert
			fermeClavier();
		} 
	}; 


	// affiche l'indicateur de l'onglet actuel et masque les autres
	// actuel = onglet cliqué par l'utilisateur
	// ou celui détecté au départ grâce au champ "onglet_choisi"
	private void affiche_onglet_en_cours(ImageButton IB){
		// All five indicators are hidden first so exactly one stays visible. IB must be one of the
		// *_line buttons found in onCreate.
		btn_bases_line.setVisibility(View.INVISIBLE);
		btn_astuces_line.setVisibility(View.INVISIBLE);
		btn_materiel_line.setVisibility(View.INVISIBLE);
		btn_outils_line.setVisibility(View.INVISIBLE);
		btn_options_line.setVisibility(View.INVISIBLE);

		IB.setVisibility(View.VISIBLE);
	}

	// ferme le clavier s'il est ouvert
	public void fermeClavier(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view of this window gives the token needed to close the keyboard, and btn_options is
		// always present.
		imm.hideSoftInputFromWindow(btn_options.getApplicationWindowToken(), 0);
	}

	// fenêtre en popup qui affiche le changelog
	@SuppressLint("NewApi")
	public void affiche_changelog(Spanned TitleParam, Spanned TextParam, int ImageParam, final String CHANGELOG_VU){

		final Dialog dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setContentView(R.layout.custom_dialog_simple);
		dialog.setTitle(TitleParam);

		// le texte est toujours personnalisé
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText(TextParam);

		// si besoin on affiche l'image
		if (ImageParam != 0) {
			ImageView image = (ImageView) dialog.findViewById(R.id.image);
			image.setImageResource(ImageParam);
		}

		//gestion du bouton OK qui ferme la fenêtre
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {

			//on initialise les shared_prefs
			final SharedPreferences settings = getSharedPreferences("mes_prefs_aideshot", Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = settings.edit();

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// on met à jour la shared_pref pour signaler qu'il a bien été validé
				editor.putString(CHANGELOG_VU, "Oui");
		    	// on enregistre les préférences
	    	  	editor.commit();
	    	  	}

	       	});

		// si getRealSize existe on prend la largeur réelle de l'écran, sinon, celle donnée par la méthode getWidth.
		Display display = getWindowManager().getDefaultDisplay();

		// on fait une tentative avec la première méthode...
		int screen_width;
		Point size = new Point();
		// getRealSize exists only from API 17. On older systems the call throws NoSuchMethodError,
		// and @SuppressLint("NewApi") lets it build.
		try {
			display.getRealSize(size);
			screen_width = size.x;
		}
		// et si ça plante à cause d'un ancien système
		catch (NoSuchMethodError ex) {
			// alors on utilise la seconde méthode.
			screen_width = display.getWidth();
		}

		ViewGroup.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width in pixels is set on the window attributes before show(), so the dialog spans
		// the whole screen.
		lp.width = screen_width;
		dialog.show();
	}
	
}
