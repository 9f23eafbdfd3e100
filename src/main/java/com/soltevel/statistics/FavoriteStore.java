package com.soltevel.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class, used to store a list (array) of the favorite questions
 *
 */
public class FavoriteStore {
    public void add(Context context, String quuid) {
         List<String> favorites = getFavorites(context);
        //If we don't have our favorites list, we have to allocate it first
        if (favorites == null) {
            favorites = new ArrayList<String>();
        }
        //Add a new question to the list
        favorites.add(quuid);
        save(context, favorites);
    }
    //Gets the current list.
    public ArrayList<String> getFavorites(Context context) {
        SharedPreferences settings;
        ArrayList<String> favoriteList;

        settings = context.getSharedPreferences("QuizAppSana", Context.MODE_PRIVATE);

        //The stored value contain the list serialized as a string
        if (settings.contains("Product_Favorite")) {
            String jsonFavorites = settings.getString("Product_Favorite", null);
            Gson gson = new Gson();
            //The string is first converted into array, then converted into list
            List asList = Arrays.asList((gson.fromJson(jsonFavorites, String[].class)));
            favoriteList = new ArrayList(asList);
        } else
            return null;

        return favoriteList;
    }

    /**
     * Removes a question from list of favorites
     * */
    public void remove(Context context, String qUUID) {
        ArrayList<String> favorites = getFavorites(context);
        if (favorites != null) {
            favorites.remove(qUUID);
            save(context, favorites);
        }
    }

    /**
     * Saves a list of favorite questions into private storage as
     * a single serialized string
     * */
    public void save(Context context, List<String> favorites) {
        SharedPreferences settings;
        Editor editor;

        settings = context.getSharedPreferences("QuizAppSana",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("Product_Favorite", jsonFavorites);

        editor.commit();
    }
}
