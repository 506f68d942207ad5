/*
 * Builds collapsible help rows inside a layout and opens the dialogs they lead to, as a base
 * fragment. onCreate caches a screen-size coefficient, the screen width in pixels, a text scale
 * and the starting expanded state; the builders below read these fields, so they must run after
 * onCreate. cree_mainlinearlayout adds a container whose returned id can be passed to cree_ligne
 * as its target. Each row's header toggles its content through a caller-owned boolean array. Its
 * images open zoom_image, and its tutorial button opens lance_html_custom_dialog.
 */
package com.quaririx.aideshot;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class FragmentFunctionLib extends Fragment {

	/**
	 * 0.5 on small screens, 0.6 on normal ones and 1.0 otherwise; it picks the header height rule
	 * and scales the tutorial button.
	 */
	float COEF_E;
	/**
	 * Full screen width in pixels; it caps dialog widths and splits the width among a row's
	 * images.
	 */
	int LARGEUR_E;
	float ECH;
	float Scale_Bouton_Tuto=0.7f;
	/**
	 * Starting state of every row; onCreate turns it false only when the stored value is exactly
	 * "Non", so a missing key keeps rows expanded.
	 */
	boolean DEPLIE=true;

	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
         super.onCreate(savedInstanceState); 
         // Computed once here, so a preference or configuration change after creation is not seen
         // by rows built later from this instance.
         COEF_E=getSizeCoef(getActivity());
         LARGEUR_E=largeur_ecran();
         ECH=recupere_echelle();
         
 		SharedPreferences settings = getActivity().getSharedPreferences("mes_prefs_aideshot", Context.MODE_PRIVATE);		
 		if ("Non".equals(settings.getString("contenu_deplie", null)))
 			DEPLIE=false;
    }
	
	
	
	/**
	 * Reads the stored "echelle_contenu" percentage and maps it to a text scale. For example, "25"
	 * gives (75+25)/100 = 1.0 and "0" gives 0.75. The value must parse as an integer; an absent
	 * one counts as "25", the default that Main writes.
	 */
	public float recupere_echelle()
	{
			// Load 
			SharedPreferences settings = getActivity().getSharedPreferences("mes_prefs_aideshot", Context.MODE_PRIVATE);
			
			float echelle=Integer.parseInt(settings.getString("echelle_contenu", "25"));
			// echelle is a float, so this divides as floats; with an int, (75+25)/100 would still
			// be 1, but "10" would truncate 0.85 to 0.
			return (75+echelle)/100;
	}

		

	public Spanned SP (int CONTENU) 
	{
		// Resolves the string resource and parses its HTML into styled text.
		return Html.fromHtml(getString(CONTENU));
	}
	
	
	public Spanned SPS (String CONTENU) 
	{
		return Html.fromHtml(CONTENU);
	}
	
	  /**
	   * getRealSize is newer API; the catch below keeps older platforms working, so the lint
	   * warning is suppressed.
	   */
	  @SuppressLint("NewApi")
	public int largeur_ecran ()
	  {         
	    Display display = getActivity().getWindowManager().getDefaultDisplay();
	    
	    
	    int screen_width;
	    Point size = new Point();
	    try {
	          display.getRealSize(size);
	          screen_width = size.x;
	    } catch (NoSuchMethodError e){
	        // Fallback when getRealSize does not exist on the running platform.
	        screen_width = display.getWidth();  // deprecated
	    }
	    return(screen_width);
	  }
	  
	/**
	 * Opens a dialog with TitleParam as its title, a WebView loading HTML_FILE and an OK button
	 * that dismisses it. A zero WIDTH or one wider than the screen becomes the screen width, e.g.
	 * 2000 on a 1080 px screen gives 1080. A zero HEIGHT leaves the layout's own height.
	 */
	public void lance_html_custom_dialog (Spanned TitleParam, String HTML_FILE, int WIDTH, int HEIGHT)
	{
	    final Dialog dialog = new Dialog(getActivity(),R.style.cust_dialog);
	    dialog.setContentView(R.layout.custom_dialog_html);
	    dialog.setTitle(TitleParam);
	    
	    WebView wv = (WebView) dialog.findViewById(R.id.webView_tuto);


	    // For the two about pages only, a picture is shown whose taps are counted.
	    if (HTML_FILE=="file:///android_asset/a_propos.html" || HTML_FILE=="file:///android_asset/a_propos_small.html"  ){
	    final ImageView image_html_custom_dialog = (ImageView)dialog.findViewById(R.id.image_html_custom_dialog);
	    final ImageView imageView_lol = (ImageView)dialog.findViewById(R.id.imageView_lol);
	    image_html_custom_dialog.setImageResource(R.drawable.me2);
	    image_html_custom_dialog.setVisibility(View.VISIBLE);
	    
	    final LinearLayout LinearLayout_html_custom_dialog =(LinearLayout) dialog.findViewById(R.id.LinearLayout_html_custom_dialog);
        image_html_custom_dialog.setSoundEffectsEnabled(false);
	    image_html_custom_dialog.setOnClickListener(new OnClickListener() {
	    	// The counter lives in this listener, so it starts again at zero each time the dialog
	    	// is opened. Taps 1, 10 and 20 show a message, tap 30 plays a sound and swaps the HTML
	    	// layout for another image, and later taps do nothing more.
	    	int CLICK=0;
	        @Override
	        public void onClick(View v) {
	    			CLICK++;
	    			if (CLICK==1)
	    			{
	    				Toast.makeText(getActivity().getBaseContext(), "Ne pas toucher s'il vous plaît.", Toast.LENGTH_SHORT).show();
                	}
	    			if (CLICK==10)
	    			{
	    				Toast.makeText(getActivity().getBaseContext(), "Stoppez ça tout de suite.", Toast.LENGTH_SHORT).show();
                	}
	    			if (CLICK==20)
	    			{
	    				Toast.makeText(getActivity().getBaseContext(), "HEY ! Y'EN A MARRE HEIN !!!", Toast.LENGTH_SHORT).show();
	    			}
	    			if (CLICK==30)
	    			{
	    				joue_son(R.raw.fant);
	    				LinearLayout_html_custom_dialog.setVisibility(View.GONE);
		    	    	imageView_lol.setVisibility(View.VISIBLE);
	    			}
	        }
	    });
	    }
	    
	    wv.loadUrl(HTML_FILE);
	    
	    Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
	    
	    dialogButton.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            dialog.dismiss();
	        }
	    });
	    
	    ViewGroup.LayoutParams lp = dialog.getWindow().getAttributes();
	    
	    if (WIDTH !=0 && WIDTH <= LARGEUR_E) lp.width = WIDTH; else lp.width = LARGEUR_E;          
	    if (HEIGHT !=0) lp.height = HEIGHT; 
	    dialog.show();
	  }
	

	
	/**
	 * Appends a vertical container to R.id.LinearLayout_main in v, which must be a LinearLayout.
	 * It is given id ID+10000, e.g. 3 gives 10003, and has a bottom margin twice its top one.
	 */
	public int cree_mainlinearlayout (View v, int ID)
	
	{
		View linearLayout = v.findViewById(R.id.LinearLayout_main);  
		LinearLayout LL= new LinearLayout(getActivity());  
		LL.setId(ID+10000);
		LL.setOrientation(LinearLayout.VERTICAL);
		LL.setBackgroundResource(R.drawable.ll_main);
		
		LinearLayout.LayoutParams p= new LinearLayout.LayoutParams(
		          LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	    int MMLL = getResources().getDimensionPixelSize(R.dimen.Marge_MainLinearLayout); //Marge LinearLayout
		p.setMargins(0, MMLL, 0, MMLL*2);
		LL.setLayoutParams(p);
		LL.setGravity(Gravity.CENTER_HORIZONTAL);
		((LinearLayout) linearLayout).addView(LL);
		
		return LL.getId();
		
	}
	
	
	/**
	 * Adds to the container CIBLE a header (bullet and title), a strip of images with id ID, a
	 * text view with id ID+100 and, when TITRE_TUTO is not empty, a tutorial button. All parts but
	 * the header start hidden when DEPLIE is false.
	 */
	@SuppressLint("NewApi")
	public void cree_ligne (View v, int ID, int CIBLE, int PUCE, int PUCE_BAS, int[] IMAGE, 
			Spanned TEXTE_TITLE, Spanned TEXTE, Spanned TITRE_TUTO, String HTML_FILE, 
			boolean[] TOGGLE, int TAB_PUCE, int TAB_PUCE_BAS)
	{
		
		View linearLayout_vertical = v.findViewById(CIBLE);  
		LinearLayout LL_Puce_et_Titre= new LinearLayout(getActivity());  
		LL_Puce_et_Titre.setOrientation(LinearLayout.HORIZONTAL);
		
		// Small and normal screens get a fixed header height from resources; larger ones let the
		// header wrap its content.
		if (COEF_E<1)
		{
			int HEIGHT=getResources().getDimensionPixelSize(R.dimen.Height_CreeLigne_LinearLayout);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT );
			LL_Puce_et_Titre.setLayoutParams(layoutParams);
		}
		else
		{
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LL_Puce_et_Titre.setLayoutParams(layoutParams);
		}
		
		
		LL_Puce_et_Titre.setBackgroundResource(R.drawable.ll_puce_et_titre);
		
		((LinearLayout) linearLayout_vertical).addView(LL_Puce_et_Titre);
		
		final ImageView IV_PUCE = new ImageView(getActivity());
		
		// PUCE marks a collapsed row and PUCE_BAS an expanded one, the same pairing the toggle
		// below uses.
		if (DEPLIE==false)
		IV_PUCE.setImageResource(PUCE);
		else
		IV_PUCE.setImageResource(PUCE_BAS);
		
		IV_PUCE.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        int PUCEPAD = getResources().getDimensionPixelSize(R.dimen.Puce_Padding);
        IV_PUCE.setPadding(PUCEPAD, PUCEPAD, PUCEPAD, PUCEPAD);
		LL_Puce_et_Titre.addView(IV_PUCE);

		
		final TextView TV_TITLE = new TextView(getActivity());
		TV_TITLE.setText(TEXTE_TITLE);
		TV_TITLE.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		TV_TITLE.setTextAppearance(getActivity(), R.style.textview_title_template);
        int TVPAD = getResources().getDimensionPixelSize(R.dimen.TV_Title_Padding);
        int TVTEXTSIZE = getResources().getDimensionPixelSize(R.dimen.TV_Title_Text_Size);
        TV_TITLE.setTextSize(TypedValue.COMPLEX_UNIT_PX,TVTEXTSIZE);
		TV_TITLE.setPadding(TVPAD, TVPAD, TVPAD, TVPAD);
		LL_Puce_et_Titre.addView(TV_TITLE);
		
		final LinearLayout LL_Images_Contenu= new LinearLayout(getActivity());
		LL_Images_Contenu.setId(ID);
		LL_Images_Contenu.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		LL_Images_Contenu.setLayoutParams(layoutParams2);
		LL_Images_Contenu.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		
		((LinearLayout) linearLayout_vertical).addView(LL_Images_Contenu);
		if (DEPLIE==false)
		LL_Images_Contenu.setVisibility(View.GONE);

		//Calcul nb images
		int nb_images=0;
	    for(int j = 0; j < IMAGE.length; j++)
	    		{
	    			if (IMAGE[j]!=0)
	    				nb_images++;
	    		}
	    
		
	    
		for(int i = 0; i < nb_images; i++) 
		    {
			// Copied to a final so each listener zooms its own image.
			final int index = i;
	        ImageView IV_CONTENT = new ImageView(getActivity());
	        IV_CONTENT.setImageResource(IMAGE[i]);
	        IV_CONTENT.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
	        int IVPAD = getResources().getDimensionPixelSize(R.dimen.IV_Margin);
	        // Side padding and maximum width are shared among the images. With a 1080 px screen, 3
	        // images and IVPAD 30, each gets 10 px side padding and at most 1050/3... rather
	        // 1080/3-30 = 330 px width. A row with no images skips this loop, so nothing is
	        // divided by zero.
	        IV_CONTENT.setPadding(IVPAD/nb_images, IVPAD-5, IVPAD/nb_images, IVPAD-5);
	        IV_CONTENT.setAdjustViewBounds(true);
	        IV_CONTENT.setMaxWidth(LARGEUR_E/nb_images-IVPAD);
	        LL_Images_Contenu.addView(IV_CONTENT);
	        
	        IV_CONTENT.setOnClickListener(new OnClickListener() {
			      @Override
			      public void onClick(View v) {			        
			    	  zoom_image(IMAGE[index]);
			      }
	        });
		    }
		
	//TEXTVIEW
		final TextView TV = new TextView(getActivity());
		TV.setText(TEXTE);
		TV.setId(ID+100);
		TV.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		TV.setTextAppearance(getActivity(), R.style.textview_template);
        int TV_CONTENT_TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.TV_Content_Text_Size);
        // Scaled by ECH, e.g. a 40 px dimension gives 40 px at the default "25" and 30 px at "0".
        TV.setTextSize(TypedValue.COMPLEX_UNIT_PX,TV_CONTENT_TEXT_SIZE*ECH);
        int TV_CONTENT_PAD = getResources().getDimensionPixelSize(R.dimen.TV_Content_Padding);
        TV.setPadding(TV_CONTENT_PAD, TV_CONTENT_PAD, TV_CONTENT_PAD, TV_CONTENT_PAD*3);
		((LinearLayout) linearLayout_vertical).addView(TV);
		if (DEPLIE==false)
			TV.setVisibility(View.GONE);
		
		
		
		// Created even without a tutorial so the toggle can always call it; when TITRE_TUTO is
		// empty it is never added, and its visibility changes show nothing.
		final Button Bouton_Tuto = new Button(getActivity());
		
		if (TITRE_TUTO.length()>0)
		{
		Bouton_Tuto.setTextColor(Color.WHITE);
		Bouton_Tuto.setBackgroundResource(R.color.bouton_tuto);
		Bouton_Tuto.setText ( R.string.Tuto_Complet );

		LinearLayout.LayoutParams layoutParams_Bouton_Tuto = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);   
		layoutParams_Bouton_Tuto.setMargins(5, 5, 5, 5); 
		
		Bouton_Tuto.setLayoutParams(layoutParams_Bouton_Tuto);
		Bouton_Tuto.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		
		// setScaleX is newer API; on platforms without it the error is ignored and the button
		// keeps full size. On a normal screen the scale is 0.7 × 0.6 = 0.42.
		try { 
		Bouton_Tuto.setScaleX(Scale_Bouton_Tuto*COEF_E);
		Bouton_Tuto.setScaleY(Scale_Bouton_Tuto*COEF_E);
		} catch (NoSuchMethodError e){
		 
		}
		
		Bouton_Tuto.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  lance_html_custom_dialog(TITRE_TUTO,HTML_FILE, 0,0);
		      }
		});
		
		((LinearLayout) linearLayout_vertical).addView(Bouton_Tuto);
		if (DEPLIE==false)
			Bouton_Tuto.setVisibility(View.GONE);
		}
		
		
		// Reads and writes TOGGLE[ID], so the array must be longer than ID. A false entry makes a
		// tap show the content, so an entry that disagrees with DEPLIE makes the first tap seem to
		// do nothing.
		LL_Puce_et_Titre.setOnClickListener(new OnClickListener(){
	    	@Override
	    	public void onClick(View v)
	    	{
	    		if (TOGGLE[ID]==false)
	    		{
	    			LL_Images_Contenu.setVisibility(View.VISIBLE);
	    			TV.setVisibility(View.VISIBLE);
	    			Bouton_Tuto.setVisibility(View.VISIBLE);
	    			IV_PUCE.setImageResource(PUCE_BAS);
	    			TOGGLE[ID]=true;

	    			}
	    		else
	    		{	 
	    			LL_Images_Contenu.setVisibility(View.GONE);
	    			TV.setVisibility(View.GONE);
	    			Bouton_Tuto.setVisibility(View.GONE);
	    			IV_PUCE.setImageResource(PUCE);
	    			TOGGLE[ID]=false;
	    			}
	    	}	   
	});
	
	}
	
	
	public void joue_son(int SON){
		MediaPlayer mp = MediaPlayer.create(getActivity(), SON);
		// Released once the sound ends, so the native player is not kept.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
	    mp.start();
	}

	/**
	 * DURATION serves both as the first toast's duration and as a repeat count. With 3, one toast
	 * is shown with duration 3 and then two long ones. LENGTH_SHORT (0) and LENGTH_LONG (1) give a
	 * single toast.
	 */
	void show_toast(CharSequence msg, int DURATION){
		Toast.makeText(getActivity(), msg, DURATION).show();
		
		if (DURATION>1)
		{
			for(int i = 1; i < DURATION; i++) 
			{
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	
	public float getSizeCoef(Context context) {
	    float coef=1.0f;
	    
	    // Keeps only the size bits of screenLayout; large, extra-large and undefined sizes fall to
	    // the default of 1.0.
	    int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

	    switch(screenSize) {
	        case Configuration.SCREENLAYOUT_SIZE_SMALL:
	        	coef=0.5f;
	            break;
	        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	        	coef=0.6f;
	            break;
	       	default:
	            break;
	    }
	    
	    return coef;

	}
	
	/**
	 * Shows the image in a borderless dialog with a transparent background, as wide as the screen.
	 * Tapping the image dismisses the dialog.
	 */
	public void zoom_image (int ImageParam) 
	{
		 final Dialog dialog = new Dialog(getActivity(),0);

		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		    dialog.setContentView(R.layout.zoom_image);

		    ImageView image = (ImageView) dialog.findViewById(R.id.image);

		    image.setImageResource(ImageParam);

		    image.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            dialog.dismiss();
		        }
		    });
		    
		    ViewGroup.LayoutParams lp = dialog.getWindow().getAttributes();
		    
		    lp.width = LARGEUR_E;          
		  
		    dialog.show();
	}

}
