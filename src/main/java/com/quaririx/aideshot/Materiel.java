/*
 * Builds a fragment of five collapsible rows. It inflates the layout, then for each index passes
 * that index's title, text, image triple, bullet drawables and tutorial entries to cree_ligne,
 * along with the shared TOGGLE array. The initial expanded state of every row comes from the
 * "contenu_deplie" preference.
 */
package com.quaririx.aideshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Materiel extends FragmentFunctionLib {

	// trois emplacements d'image par ligne, 0 quand il n'y a pas d'image
	final int[][] TAB_IMAGE = {
			{
				0, 0, 0
			},
			{	
				R.drawable.filtre_polarisant, 0, 0
			},
			{	
				R.drawable.filtre_nd, 0, 0
			},
			{	
				R.drawable.trepied, 0, 0
			},
			{
				R.drawable.telecommande_infrarouge,
				R.drawable.telecommande,
				0
			}
	}; 

	/**
	 * Sized from TAB_IMAGE's five rows, so index i in the loop lines up with row i of the image
	 * table.
	 */
	final int[] TAB_PUCE = new int[TAB_IMAGE.length];
	final int[] TAB_PUCE_BAS = new int[TAB_IMAGE.length];
	/**
	 * The whole array is passed to cree_ligne on every call, not just entry i.
	 */
	final boolean[] TOGGLE = new boolean[TAB_IMAGE.length];

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle b
			) {

		final View v = inflater.inflate(R.layout.materiel, container, false);

		final SharedPreferences settings;

		settings = getActivity()
				.getSharedPreferences("mes_prefs_aideshot", Context.MODE_PRIVATE);

		final Spanned[] TAB_TITLE = {
				SP(R.string.Materiel_T1),
				SP(R.string.Materiel_T2),
				SP(R.string.Materiel_T3),
				SP(R.string.Materiel_T4),
				SP(R.string.Materiel_T5),
		};

		final Spanned[] TAB = {
				SP(R.string.Materiel_1),		
				SP(R.string.Materiel_2),		
				SP(R.string.Materiel_3),		
				SP(R.string.Materiel_4),		
				SP(R.string.Materiel_5),		
		};

		final Spanned[] TAB_Titre_Tuto = {
				SP(R.string.Materiel_T_Tuto1),
				SP(R.string.Materiel_T_Tuto2),
				SP(R.string.Materiel_T_Tuto3),
				SP(R.string.Materiel_T_Tuto4),
				SP(R.string.Materiel_T_Tuto5),
				SP(R.string.Materiel_T_Tuto6),
		};

		final String[] TAB_Fichier_HTML_Tuto = {
				"",
				"",
				"",
				"",
				"",
				"",
		};

		for (int i = 0; i < TAB_TITLE.length; i++) {
			//on initialise l'état déplié par défaut selon l'option "contenu_deplie"
			if (settings.getString("contenu_deplie", null).equals("Non")){
				// Any stored value other than "Non", such as "Oui", starts every row expanded. The
				// null default means the key must already be seeded, which Main does in onCreate.
				TOGGLE[i] = false;
			} else {
				TOGGLE[i] = true;
			}

			TAB_PUCE[i] = R.drawable.puce;
			TAB_PUCE_BAS[i] = R.drawable.puce_bas;

			cree_ligne(v, i, cree_mainlinearlayout(v, i), TAB_PUCE[i], TAB_PUCE_BAS[i], TAB_IMAGE[i], TAB_TITLE[i], TAB[i], TAB_Titre_Tuto[i], TAB_Fichier_HTML_Tuto[i], TOGGLE, TAB_PUCE[i], TAB_PUCE_BAS[i]);

		}

		return v;
	}

}
