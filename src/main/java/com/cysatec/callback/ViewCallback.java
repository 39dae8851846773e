/*
 * Two methods: a getter for the GLView and an error sink that takes a message string.
 */
package com.cysatec.callback;

import com.ubia.vr.GLView;

/**
 * The screen a camera draws on: it hands out the GL view and is told of decoding errors.
 */
public interface ViewCallback {
	GLView getGlView();

	void showError(String message);
}
