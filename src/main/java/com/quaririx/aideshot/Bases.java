/*
 * Builds the basics screen as a fragment, with seven entries described by parallel arrays that
 * share one index. onCreateView seeds a per-entry TOGGLE flag from the shared preference
 * "contenu_deplie", then, for each index in order, creates a layout through cree_mainlinearlayout
 * and fills it through cree_ligne, both inherited from FragmentFunctionLib.
 */
package com.quaririx.aideshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

//----------------------------------------------------------------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------------------------------------------------------------
public class Bases extends FragmentFunctionLib
{
final int[] TAB_PUCE;
final int[] TAB_PUCE_BAS;

final boolean[] TOGGLE;
/**
 * Each row has three drawable slots, with 0 in unused ones. Position 2 uses all three and position
 * 4 uses two. Position 4 carries item 7 and positions 5 and 6 carry items 5 and 6, matching the
 * title, text and tutorial title orders below.
 */
final int[][] TAB_IMAGE = new int[][] {
	new int[3], // 1
	new int[]{R.drawable.diaphragme, 0, 0}, // 2
	new int[]{R.drawable.grande_ouverture,R.drawable.moyenne_ouverture,R.drawable.petite_ouverture}, // 3
	new int[3], // 4
	new int[]{R.drawable.focale,R.drawable.coef_focale, 0}, // 5
	new int[]{R.drawable.mode, 0, 0}, // 6
	new int[]{R.drawable.bokeh, 0, 0} // 7
	};

/**
 * TAB_IMAGE is initialized before this body runs, so its length (7) sizes the per-entry arrays.
 */
public Bases()                                        
{
 	TAB_PUCE = new int[TAB_IMAGE.length];
	TAB_PUCE_BAS = new int[TAB_IMAGE.length];
	TOGGLE = new boolean[TAB_IMAGE.length];
}
//----------------------------------------------------------------------------------------------------------------------------------------------
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
{
 View v = inflater.inflate(R.layout.bases, container, false);

 int currentMainLayout;

 SharedPreferences settings =  getActivity().getSharedPreferences("mes_prefs_aideshot", Context.MODE_PRIVATE);
 
 // Indexes 0 to 6 are assigned by hand, so these lists must change together with TAB_IMAGE, or
 // entries stay null or an index goes out of bounds.
 final Spanned[] TAB_TITLE = new Spanned[TAB_IMAGE.length];
  TAB_TITLE [0] = SP(R.string.Les_Bases_T1);
  TAB_TITLE [1] = SP(R.string.Les_Bases_T2);
  TAB_TITLE [2] = SP(R.string.Les_Bases_T3);
  TAB_TITLE [3] = SP(R.string.Les_Bases_T4);
  TAB_TITLE [4] = SP(R.string.Les_Bases_T7);
  TAB_TITLE [5] = SP(R.string.Les_Bases_T5);
  TAB_TITLE [6] = SP(R.string.Les_Bases_T6);

 Spanned[] TAB = new Spanned[TAB_IMAGE.length];
  TAB[0] = SP(R.string.Les_Bases_1);
  TAB[1] = SP(R.string.Les_Bases_2);
  TAB[2] = SP(R.string.Les_Bases_3);
  TAB[3] = SP(R.string.Les_Bases_4);
  TAB[4] = SP(R.string.Les_Bases_7);
  TAB[5] = SP(R.string.Les_Bases_5);
  TAB[6] = SP(R.string.Les_Bases_6);

 Spanned[] TAB_Titre_Tuto = new Spanned[TAB_IMAGE.length];
  TAB_Titre_Tuto[0] = SP(R.string.Les_Bases_T_Tuto1);
  TAB_Titre_Tuto[1] = SP(R.string.Les_Bases_T_Tuto2);
  TAB_Titre_Tuto[2] = SP(R.string.Les_Bases_T_Tuto3);
  TAB_Titre_Tuto[3] = SP(R.string.Les_Bases_T_Tuto4);
  TAB_Titre_Tuto[4] = SP(R.string.Les_Bases_T_Tuto7);
  TAB_Titre_Tuto[5] = SP(R.string.Les_Bases_T_Tuto5);
  TAB_Titre_Tuto[6] = SP(R.string.Les_Bases_T_Tuto6);

  // All seven positions hold an empty string; none names an asset page.
  String[] TAB_Fichier_HTML_Tuto = new String[TAB_IMAGE.length];//Tutos HTML
  TAB_Fichier_HTML_Tuto[0] = "";
  TAB_Fichier_HTML_Tuto[1] = "";
  TAB_Fichier_HTML_Tuto[2] = "";
  TAB_Fichier_HTML_Tuto[3] = "";
  TAB_Fichier_HTML_Tuto[4] = "";
  TAB_Fichier_HTML_Tuto[5] = "";
  TAB_Fichier_HTML_Tuto[6] = "";

 for ( int i = 0; i < TAB_TITLE.length; i++ )
  {
   // The preference is read anew on each pass, so all seven flags get the same value: false only
   // when the stored string is exactly "Non", true otherwise, including when the key is absent.
   if( "Non".equals(settings.getString("contenu_deplie", null)) )
   TOGGLE[i] = false;
   else
   TOGGLE[i] = true;

  TAB_PUCE[i]= R.drawable.puce;//puce au toggle
  TAB_PUCE_BAS[i]= R.drawable.puce_bas;//puce au toggle bas

   // The int returned here goes to cree_ligne as its third argument, together with the same index
   // i.
   currentMainLayout = cree_mainlinearlayout(v,i);//Creation du layout de l'objet courant

   cree_ligne(v,i,currentMainLayout,TAB_PUCE[i],TAB_PUCE_BAS[i],TAB_IMAGE[i],TAB_TITLE[i],TAB[i],TAB_Titre_Tuto[i],TAB_Fichier_HTML_Tuto[i],TOGGLE,TAB_PUCE[i],TAB_PUCE_BAS[i]);
  }

 return v;
 }

} // FIN
