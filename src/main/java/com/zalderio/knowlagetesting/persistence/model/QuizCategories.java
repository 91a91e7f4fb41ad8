/*
 * Fixed quiz categories, each with an id, a display colour and a label. The three static members
 * are kept in step: nbr is the count of both arrays, and category id i takes colors[i] and sits at
 * cat[i].
 */
package com.zalderio.knowlagetesting.persistence.model;

import static android.graphics.Color.BLACK;
import static android.graphics.Color.BLUE;
import static android.graphics.Color.CYAN;
import static android.graphics.Color.DKGRAY;
import static android.graphics.Color.GREEN;
import static android.graphics.Color.MAGENTA;
import static android.graphics.Color.RED;
import static android.graphics.Color.YELLOW;

public class QuizCategories {
    /**
     * Matches the length of colors and cat. It is a public mutable static, so any change here must
     * be made to both arrays as well.
     */
    public static int nbr = 8;

    /**
     * Index i is the colour of the category with id i.
     */
    public static int[] colors = new int[]{BLACK,
            DKGRAY,
            YELLOW,
            MAGENTA,
            CYAN,
            RED,
            GREEN,
            BLUE};

    /**
     * Each entry's id equals its array index, so cat[id] looks a category up directly. Id 0 is the
     * entry whose label covers all categories, not one topic.
     */
    public static Categorie[] cat = new Categorie[]{new Categorie(0,colors[0],"Toutes les catégories"),
            new Categorie(1,colors[1],"Politique"),
            new Categorie(2,colors[2],"Géographie"),
            new Categorie(3,colors[3],"Personnalités"),
            new Categorie(4,colors[4],"Histoire"),
            new Categorie(5,colors[5],"Vie privée"),
            new Categorie(6,colors[6],"Culture générale"),
            new Categorie(7,colors[7],"Société française")};


    public static class Categorie {
        private String labelle;
        private int color;
         private int id;

        /**
         * Package-private, so code outside this package reads the entries from cat and cannot
         * create new ones.
         */
        Categorie(int id,int color,String labelle){
            this.labelle=labelle;
            this.color=color;
            this.id=id;
        }

        public String getLabelle() {
            return labelle;
        }

        public int getColor() {
            return color;
        }



        public int getId() {
            return id;
        }
    }
}
