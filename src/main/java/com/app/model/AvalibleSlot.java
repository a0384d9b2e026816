/*
 * Holds one time slot's fields and, when its slot info arrives as a map, a typed SlotClass built
 * from that map. setPta_slot_info converts map values through toInt and toStr, so numbers and
 * numeric strings become ints and other values become strings. Any non-map value leaves slotClass
 * as it was, while the raw object is always stored as given.
 */
package com.app.model;

import com.model.BaseModel;

import java.util.Map;

public class AvalibleSlot extends BaseModel {
    private String slots;
    private String total_available_provider;
    /**
     * Typed as Object because the value may be a map or another shape.
     */
    private Object pta_slot_info;
    private String start_time;
    private String end_time_time;
    private String name;
    private SlotClass slotClass;

    public SlotClass getSlotClass() {
        return slotClass;
    }

    public void setSlotClass(SlotClass slotClass) {
        this.slotClass = slotClass;
    }

    public Object getPta_slot_info() {
        return pta_slot_info;
    }

    public void setPta_slot_info(Object pta_slot_info) {
        // A non-map value, null included, keeps any earlier slotClass rather than clearing it.
        if (pta_slot_info instanceof Map) {
            this.slotClass = toSlotClass((Map<?, ?>) pta_slot_info);
        }
        this.pta_slot_info = pta_slot_info;
    }

    /**
     * Missing keys give 0 for the int fields and null for the string fields.
     */
    private SlotClass toSlotClass(Map<?, ?> map) {
        SlotClass slot = new SlotClass();
        slot.setPatientid(toInt(map.get("patientid")));
        slot.setPatientname(toStr(map.get("patientname")));
        slot.setPatientimage(toStr(map.get("patientimage")));
        slot.setAddress(toStr(map.get("address")));
        slot.setVisit_type(toInt(map.get("visit_type")));
        slot.setVisit_type_name(toStr(map.get("visit_type_name")));
        return slot;
    }

    /**
     * Numbers are truncated, so 2.9 becomes 2. Text is trimmed, so " 42 " becomes 42. Null, or
     * text such as "abc" or "2.5", gives 0 because parseInt rejects it.
     */
    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String toStr(Object value) {
        // Non-null values of any type are turned to text, so 7 becomes "7".
        return value == null ? null : String.valueOf(value);
    }

    public String getTotal_available_provider() {
        return total_available_provider;
    }

    public void setTotal_available_provider(String total_available_provider) {
        this.total_available_provider = total_available_provider;
    }

    public String getSlots() {
        return slots;
    }

    public void setSlots(String slots) {
        this.slots = slots;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time_time() {
        return end_time_time;
    }

    public void setEnd_time_time(String end_time_time) {
        this.end_time_time = end_time_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to its enclosing
     * AvalibleSlot.
     */
    public class SlotClass {
        private int patientid;
        private String patientname;
        private String patientimage, address;
        private int visit_type;
        private String visit_type_name;


        public int getPatientid() {
            return patientid;
        }

        public void setPatientid(int patientid) {
            this.patientid = patientid;
        }

        public String getPatientname() {
            return patientname;
        }

        public void setPatientname(String patientname) {
            this.patientname = patientname;
        }

        public String getPatientimage() {
            return patientimage;
        }

        public void setPatientimage(String patientimage) {
            this.patientimage = patientimage;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getVisit_type() {
            return visit_type;
        }

        public void setVisit_type(int visit_type) {
            this.visit_type = visit_type;
        }

        public String getVisit_type_name() {
            return visit_type_name;
        }

        public void setVisit_type_name(String visit_type_name) {
            this.visit_type_name = visit_type_name;
        }
    }
}
