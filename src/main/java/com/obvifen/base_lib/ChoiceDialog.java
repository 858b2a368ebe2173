package com.obvifen.base_lib;

// SKELETON: replace with the real class
public class ChoiceDialog {
	public static boolean resumeFromChoiceDialog = false;
}
