package com.app.ui.dashboard.patient.model;

/**
 * One slide of the patient home slider (also the element of the slider reply). No member is read
 * yet: the home screen adds one empty slide.
 */
public class SliderModel {
}
