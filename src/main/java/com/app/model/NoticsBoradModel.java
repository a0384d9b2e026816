/*
 * Holds one notice board post with sender, body, attachment and status fields. isminechat compares
 * the post's post_by with the signed-in user's id to tell the user's own posts from others.
 * getOrder_detail parses the msg text as JSON into NoticeBoardOrderDetails. Plain getters return
 * fields raw, so any of them may be null.
 */
package com.app.model;

import android.util.Log;

import com.app.appbase.AppBaseModel;
import com.app.ui.MyApplication;
import com.google.gson.Gson;

public class NoticsBoradModel extends AppBaseModel {

    private String sender_name,sender_image;

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }


    public String getSent_by() {
        return sent_by;
    }

    public void setSent_by(String sent_by) {
        this.sent_by = sent_by;
    }

    private String sent_by;

    public String getSender_image() {
        return sender_image;
    }

    public void setSender_image(String sender_image) {
        this.sender_image = sender_image;
    }

    private String notice_id;
    private String msg;
    private String senddate;
    private String post_by;
    private String episode_id;
    private String body;
    private String attachment_path;
    private String status;
    private String file_type;

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    private String created_at;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSenddate() {
        return senddate;
    }

    public void setSenddate(String senddate) {
        this.senddate = senddate;
    }

    public String getPost_by() {
        return post_by;
    }

    public void setPost_by(String post_by) {
        this.post_by = post_by;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAttachment_path() {
        return attachment_path;
    }

    public void setAttachment_path(String attachment_path) {
        this.attachment_path = attachment_path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * The user id is turned to text and compared ignoring case, and a null post_by gives false.
     * Needs the application's user model to be set.
     */
    public boolean isminechat(){
        if(String.valueOf(MyApplication.getInstance().getUserModel().getUserid()).equalsIgnoreCase(post_by)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * A null msg, or one that Gson cannot parse, returns null; a parse failure is only printed.
     */
    public NoticeBoardOrderDetails getOrder_detail(){
        if(getMsg()!=null){
            try{
                // Backslashes are stripped only in the log; Gson still parses the original text.
                Log.e("addres",getMsg().replace("\\",""));
                // Text that is not a JSON object throws here and is caught below, which also ends
                // in null.
                return new Gson().fromJson(getMsg(),NoticeBoardOrderDetails.class);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return null;
    }
}
