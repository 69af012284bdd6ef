/*
 * Callbacks LoadInfo fires: onStart before fetching, onEnd with the success flag afterward.
 */
package com.example.interfaces;

public interface InfoListener {

    void onStart();

    void onEnd(Boolean isLoaded);

}
