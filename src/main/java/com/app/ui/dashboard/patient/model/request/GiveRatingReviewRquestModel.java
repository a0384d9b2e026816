/*
 * Carries the inputs of a rating-and-review submission as public fields, including video and video
 * thumbnail File objects.
 */
package com.app.ui.dashboard.patient.model.request;

import com.app.appbase.AppBaseRequestModel;

import java.io.File;

public class GiveRatingReviewRquestModel extends AppBaseRequestModel {

    public String userid, booking_id, description, rate, provider_rate_type, type, timezone, provider_id;
    public File video, video_thumbnail;
}
