/*
 * Builds the tips screen as a fragment. Ten entries are described by parallel arrays that share
 * the same index, and onCreateView walks them in order. For each entry it creates a layout through
 * cree_mainlinearlayout and fills it through cree_ligne, both inherited from FragmentFunctionLib.
 * The constructor sizes the per-entry TOGGLE, TAB_PUCE and TAB_PUCE_BAS fields, onCreateView fills
 * them, and TOGGLE is seeded from the shared preference "contenu_deplie".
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
public class Astuces extends FragmentFunctionLib
{
/**
 * One flag per entry; cree_ligne receives the whole array on every call, not a single element.
 */
final boolean[] TOGGLE;
final int[] TAB_PUCE;
final int[] TAB_PUCE_BAS;

/**
 * Each row holds exactly three drawable slots, with 0 in the unused ones, and the row count fixes
 * the number of entries for every other array. The trailing numbers follow the string resource
 * numbering, so position 5 carries item 10 and positions 6 to 9 carry items 6 to 9.
 */
final int[][] TAB_IMAGE = new int[][] {
	new int[3], // 1
	new int[]{R.drawable.regle_tiers_illu, 0, 0}, //2
	new int[3], // 3
	new int[]{R.drawable.diffuseur, 0, 0}, //4
	new int[3], //5
	new int[3], // 10
	new int[]{R.drawable.forme_bokeh, 0, 0}, //6
	new int[]{R.drawable.hdr, 0, 0}, //7
	new int[3], //8
	new int[3] // 9
	};

public Astuces()
{
 // Field initializers run before the constructor body, so TAB_IMAGE is already built and its
 // length (10) can size these arrays.
 TAB_PUCE = new int[TAB_IMAGE.length];
 TAB_PUCE_BAS = new int[TAB_IMAGE.length];
 TOGGLE = new boolean[TAB_IMAGE.length];
}
//----------------------------------------------------------------------------------------------------------------------------------------------
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
{
 View v = inflater.inflate(R.layout.astuces, container, false);

 int currentMainLayout;

 SharedPreferences settings =  getActivity().getSharedPreferences("mes_prefs_aideshot", Context.MODE_PRIVATE);

 // Indexes 0 to 9 are written by hand here and in the lists below. Adding a TAB_IMAGE row without
 // editing these lists leaves null entries, and removing one throws
 // ArrayIndexOutOfBoundsException.
 final Spanned[] TAB_TITLE = new Spanned[TAB_IMAGE.length];
  TAB_TITLE [0] = SP(R.string.Astuces_T1);
  TAB_TITLE [1] = SP(R.string.Astuces_T2);
  TAB_TITLE [2] = SP(R.string.Astuces_T3);
  TAB_TITLE [3] = SP(R.string.Astuces_T4);
  TAB_TITLE [4] = SP(R.string.Astuces_T5);
  TAB_TITLE [5] = SP(R.string.Astuces_T10);
  TAB_TITLE [6] = SP(R.string.Astuces_T6);
  TAB_TITLE [7] = SP(R.string.Astuces_T7);
  TAB_TITLE [8] = SP(R.string.Astuces_T8);
  TAB_TITLE [9] = SP(R.string.Astuces_T9);

 Spanned[] TAB = new Spanned[TAB_IMAGE.length];
  TAB[0] = SP(R.string.Astuces_1);
  TAB[1] = SP(R.string.Astuces_2);
  TAB[2] = SP(R.string.Astuces_3);
  TAB[3] = SP(R.string.Astuces_4);
  TAB[4] = SP(R.string.Astuces_5);
  TAB[5] = SP(R.string.Astuces_10);
  TAB[6] = SP(R.string.Astuces_6);
  TAB[7] = SP(R.string.Astuces_7);
  TAB[8] = SP(R.string.Astuces_8);
  TAB[9] = SP(R.string.Astuces_9);

 Spanned[] TAB_Titre_Tuto = new Spanned[TAB_IMAGE.length];
  TAB_Titre_Tuto[0] = SP(R.string.Astuces_T_Tuto1);
  TAB_Titre_Tuto[1] = SP(R.string.Astuces_T_Tuto2);
  TAB_Titre_Tuto[2] = SP(R.string.Astuces_T_Tuto3);
  TAB_Titre_Tuto[3] = SP(R.string.Astuces_T_Tuto4);
  TAB_Titre_Tuto[4] = SP(R.string.Astuces_T_Tuto5);
  TAB_Titre_Tuto[5] = SP(R.string.Astuces_T_Tuto10);
  TAB_Titre_Tuto[6] = SP(R.string.Astuces_T_Tuto6);
  TAB_Titre_Tuto[7] = SP(R.string.Astuces_T_Tuto7);
  TAB_Titre_Tuto[8] = SP(R.string.Astuces_T_Tuto8);
  TAB_Titre_Tuto[9] = SP(R.string.Astuces_T_Tuto9);

  // Only positions 7 and 8 name an HTML page under the app's assets folder; every other position
  // holds an empty string.
  String[] TAB_Fichier_HTML_Tuto = new String[TAB_IMAGE.length];//Tutos HTML
  TAB_Fichier_HTML_Tuto[0] = "";
  TAB_Fichier_HTML_Tuto[1] = "";
  TAB_Fichier_HTML_Tuto[2] = "";
  TAB_Fichier_HTML_Tuto[3] = "";
  TAB_Fichier_HTML_Tuto[4] = "";
  TAB_Fichier_HTML_Tuto[5] = "";
  TAB_Fichier_HTML_Tuto[6] = "";
  TAB_Fichier_HTML_Tuto[7] = "file:///android_asset/tuto_hdr.html";
  TAB_Fichier_HTML_Tuto[8] = "file:///android_asset/tuto_digital_blending.html";
  TAB_Fichier_HTML_Tuto[9] = "";

 for ( int i = 0; i < TAB_TITLE.length; i++ )
  {
   // A missing key yields null, and "Non".equals(null) is false, so the entry starts with TOGGLE
   // true. Only the exact stored value "Non" makes it false.
   if( "Non".equals(settings.getString("contenu_deplie", null)) )
   TOGGLE[i] = false;
   else
   TOGGLE[i] = true;

  TAB_PUCE[i]= R.drawable.puce;
  TAB_PUCE_BAS[i]= R.drawable.puce_bas;

  // The returned value is needed before cree_ligne runs, since it is passed as that call's third
  // argument alongside the same index i.
  currentMainLayout = cree_mainlinearlayout(v,i);//Creation du layout de l'objet courant

  cree_ligne(v,i,currentMainLayout,TAB_PUCE[i],TAB_PUCE_BAS[i],TAB_IMAGE[i],TAB_TITLE[i],TAB[i],TAB_Titre_Tuto[i],TAB_Fichier_HTML_Tuto[i],TOGGLE,TAB_PUCE[i],TAB_PUCE_BAS[i]);
  }
 
 return v;
 }

} // FIN
