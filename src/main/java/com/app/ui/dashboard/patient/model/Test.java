/*
 * Declares Test, an empty public class with no fields or methods.
 */
package com.app.ui.dashboard.patient.model;

public class Test { }
