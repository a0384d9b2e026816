/*
 * Models an episode detail response in which data holds a DataBean of patient, phase and episode
 * fields, a nested progress block, and plan, provider and journey lists. Progress splits into an
 * IntakeBean and an Sf12Bean. The Sf12Bean keeps initial and current as untyped Objects. On first
 * read through Gson, it turns each one into a typed bean by writing the Object back to JSON text
 * and parsing that as the target class. The result is cached, so later reads skip the conversion.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.JourneyModel;
import com.app.model.ProviderModel;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.BaseModel;

import java.util.ArrayList;
import java.util.Map;

public class EpiscodeDetailsResposemodel extends AppBaseResponseModel {
    /**
     * Null until set, so callers reading nested fields need to check it first.
     */
    DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Extends BaseModel, which supplies the getValidString used by getPhase_name; every other
     * getter here returns its field exactly as stored.
     */
    public static class DataBean extends BaseModel {

        private String patient_id;
        private String patientname;
        private String image;
        private String email;
        private String mobile;
        private String phaseid;
        private String phase_name;
        private String phase_type;
        private String phase_type_name;
        private String episodeid;
        private String episode;
        private String problem;
        private String sugary_date;
        /**
         * Either half of progress can be null on its own; ProgressBean itself does no conversion.
         */
        private ProgressBean progress;
        /**
         * A list of plain strings, unlike provider and journey, which hold model objects.
         */
        private ArrayList<String> plancare;
        private String is_reted;
        private ArrayList<ProviderModel> provider;
        private String logged_at;
        private String is_web;
        private String is_andriod;
        private String is_ios;
        private String token;
        private ArrayList<JourneyModel> journey;

        public ArrayList<JourneyModel> getJourney() {
            return journey;
        }

        public void setJourney(ArrayList<JourneyModel> journey) {
            this.journey = journey;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getIs_ios() {
            return is_ios;
        }

        public void setIs_ios(String is_ios) {
            this.is_ios = is_ios;
        }

        public String getIs_andriod() {
            return is_andriod;
        }

        public void setIs_andriod(String is_andriod) {
            this.is_andriod = is_andriod;
        }

        public String getIs_web() {
            return is_web;
        }

        public void setIs_web(String is_web) {
            this.is_web = is_web;
        }

        public String getLogged_at() {
            return logged_at;
        }

        public void setLogged_at(String logged_at) {
            this.logged_at = logged_at;
        }

        /**
         * Returns null when no progress block was set; callers reach intake and sf_12 through this
         * object.
         */
        public ProgressBean getProgress() {
            return progress;
        }

        public void setProgress(ProgressBean progress) {
            this.progress = progress;
        }

        public String getIs_reted() {
            return is_reted;
        }

        public void setIs_reted(String is_reted) {
            this.is_reted = is_reted;
        }

        public ArrayList<String> getPlancare() {
            return plancare;
        }

        public void setPlancare(ArrayList<String> plancare) {
            this.plancare = plancare;
        }

        public ArrayList<ProviderModel> getProvider() {
            return provider;
        }

        public void setProvider(ArrayList<ProviderModel> provider) {
            this.provider = provider;
        }

        public String getPatient_id() {
            return patient_id;
        }

        public void setPatient_id(String patient_id) {
            this.patient_id = patient_id;
        }

        public String getPatientname() {
            return patientname;
        }

        public void setPatientname(String patientname) {
            this.patientname = patientname;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPhaseid() {
            return phaseid;
        }

        public void setPhaseid(String phaseid) {
            this.phaseid = phaseid;
        }

        /**
         * Passes the field through getValidString from BaseModel, so the result can differ from
         * the raw value given to setPhase_name.
         */
        public String getPhase_name() {
            return getValidString(phase_name);
        }

        public void setPhase_name(String phase_name) {
            this.phase_name = phase_name;
        }

        public String getPhase_type() {
            return phase_type;
        }

        public void setPhase_type(String phase_type) {
            this.phase_type = phase_type;
        }

        public String getPhase_type_name() {
            return phase_type_name;
        }

        public void setPhase_type_name(String phase_type_name) {
            this.phase_type_name = phase_type_name;
        }

        public String getEpisodeid() {
            return episodeid;
        }

        public void setEpisodeid(String episodeid) {
            this.episodeid = episodeid;
        }

        public String getEpisode() {
            return episode;
        }

        public void setEpisode(String episode) {
            this.episode = episode;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getSugary_date() {
            return sugary_date;
        }

        public void setSugary_date(String sugary_date) {
            this.sugary_date = sugary_date;
        }

        /**
         * Groups the intake and sf_12 blocks; it does not extend BaseModel, so it has no
         * getValidString.
         */
        public static class ProgressBean {
            private IntakeBean intake;
            private Sf12Bean sf_12;

            public Sf12Bean getSf_12() {
                return sf_12;
            }

            public void setSf_12(Sf12Bean sf_12) {
                this.sf_12 = sf_12;
            }

            public IntakeBean getIntake() {
                return intake;
            }

            public void setIntake(IntakeBean intake) {
                this.intake = intake;
            }
        }

        /**
         * Declared inside DataBean beside ProgressBean, not inside it, so code refers to it as
         * DataBean.Sf12Bean.
         */
        public static class Sf12Bean {

            /**
             * initial : {"mcs":"34","pcs":"20"}
             * current : {"mcs":"39","pcs":"57","mcsimg":"uparrow.png","pcsimg":"uparrow.png"}
             * proimg : up
             */

            public String proimg;
            /**
             * Typed Object, so whatever JSON value arrives is kept as is; Gson stores a JSON
             * object here as a Map, which is the only shape getIntialBean converts.
             */
            private Object initial;
            private Object current;
            /**
             * Cache for the converted initial value; it stays null until getIntialBean succeeds or
             * setIntialBean is called.
             */
            private InitalBean intialBean;
            private CurrentBean currentBean;

            /**
             * proimg is public while initial and current are private, so it can be read either
             * directly or through getProimg.
             */
            public String getProimg() {
                return proimg;
            }

            public void setProimg(String proimg) {
                this.proimg = proimg;
            }

            public InitalBean getIntialBean() {
                // Converts only when nothing is cached and initial is a Map; a string, list or
                // null initial leaves the result null. For example, an initial Map with mcs 34 and
                // pcs 20 becomes an InitalBean whose getMcs gives 34 and getPcs gives 20, and
                // later calls return that same object.
                if (intialBean == null && initial instanceof Map) {
                    // Serializes the Map back to JSON text and parses that text as InitalBean, so
                    // the keys must match its field names mcs and pcs; Gson skips unknown keys and
                    // leaves missing ones null. Each conversion builds two Gson instances.
                    intialBean = new Gson().fromJson(new Gson().toJson(initial), InitalBean.class);
                }
                return intialBean;
            }

            public void setIntialBean(InitalBean intialBean) {
                this.intialBean = intialBean;
            }

            public Object getInitial() {
                return initial;
            }

            /**
             * Does not clear intialBean, so a bean already built from an earlier initial keeps
             * being returned.
             */
            public void setInitial(Object initial) {
                this.initial = initial;
            }

            public CurrentBean getCurrentBean() {
                // Applies the same lazy conversion as getIntialBean to current and CurrentBean,
                // with its own cache.
                if (currentBean == null && current instanceof Map) {
                    currentBean = new Gson().fromJson(new Gson().toJson(current), CurrentBean.class);
                }
                return currentBean;
            }

            public void setCurrentBean(CurrentBean currentBean) {
                this.currentBean = currentBean;
            }

            public Object getCurrent() {
                return current;
            }

            /**
             * Like setInitial, this leaves any cached currentBean in place.
             */
            public void setCurrent(Object current) {
                this.current = current;
            }

            /**
             * Target of the initial conversion; a JSON value lands here only if its key matches
             * one of these field names.
             */
            public static class InitalBean {
                /**
                 * mcs : 34
                 * pcs : 20
                 */

                private String mcs;
                private String pcs;

                public String getPcs() {
                    return pcs;
                }

                public void setPcs(String pcs) {
                    this.pcs = pcs;
                }

                public String getMcs() {
                    return mcs;
                }

                public void setMcs(String mcs) {
                    this.mcs = mcs;
                }
            }

            /**
             * Target of the current conversion; it has mcsimg and pcsimg in addition to the fields
             * InitalBean has.
             */
            public static class CurrentBean {
                /**
                 * mcs : 39
                 * pcs : 57
                 * mcsimg : uparrow.png
                 * pcsimg : uparrow.png
                 */

                private String mcs;
                private String pcs;
                private String mcsimg;
                private String pcsimg;

                public String getPcs() {
                    return pcs;
                }

                public void setPcs(String pcs) {
                    this.pcs = pcs;
                }

                public String getPcsimg() {
                    return pcsimg;
                }

                public void setPcsimg(String pcsimg) {
                    this.pcsimg = pcsimg;
                }

                public String getMcs() {
                    return mcs;
                }

                public void setMcs(String mcs) {
                    this.mcs = mcs;
                }

                public String getMcsimg() {
                    return mcsimg;
                }

                public void setMcsimg(String mcsimg) {
                    this.mcsimg = mcsimg;
                }
            }
        }

        /**
         * A plain holder with public fields and matching accessors; values are kept as strings
         * exactly as received, with no parsing into numbers.
         */
        public static class IntakeBean {
            /**
             * current : 48.22 kg
             * previous : 100 kg
             * proimg : up
             */

            public String current;
            public String previous;
            public String proimg;

            public String getCurrent() {
                return current;
            }

            public void setCurrent(String current) {
                this.current = current;
            }

            public String getPrevious() {
                return previous;
            }

            public void setPrevious(String previous) {
                this.previous = previous;
            }

            public String getProimg() {
                return proimg;
            }

            public void setProimg(String proimg) {
                this.proimg = proimg;
            }
        }
    }
}
