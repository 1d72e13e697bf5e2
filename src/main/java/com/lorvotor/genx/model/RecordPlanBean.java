/*
 * Recording plan: record and pre-record times, a mode, the schedule as raw JSON text and a parsed
 * per-day list. Only the raw RecordSched text crosses a parcel, so the parcel constructor calls
 * parseRecordSched to rebuild RecordSchedList. setRecordSched does not refresh the list;
 * parseRecordSched has to be called again afterwards.
 */
package com.lorvotor.genx.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像计划。RecordSched 为设备给出的计划 JSON 数组文本（每项一天，内为整数数组），
 * parseRecordSched 把它拆成 RecordSchedList。
 */
public class RecordPlanBean implements Parcelable {

    private String iotid;
    private int RecordTime;
    private int PreRecordTime;
    private int RecordMode;
    private String RecordSched;
    /**
     * Derived from RecordSched. It is null on a bean from the no-arg constructor until
     * parseRecordSched runs.
     */
    private List<List<Integer>> RecordSchedList;

    public RecordPlanBean() {
    }

    protected RecordPlanBean(Parcel in) {
        iotid = in.readString();
        RecordTime = in.readInt();
        PreRecordTime = in.readInt();
        RecordMode = in.readInt();
        RecordSched = in.readString();
        // Rebuilds the derived list, because writeToParcel does not send it.
        parseRecordSched();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iotid);
        dest.writeInt(RecordTime);
        dest.writeInt(PreRecordTime);
        dest.writeInt(RecordMode);
        dest.writeString(RecordSched);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordPlanBean> CREATOR = new Creator<RecordPlanBean>() {
        @Override
        public RecordPlanBean createFromParcel(Parcel in) {
            return new RecordPlanBean(in);
        }

        @Override
        public RecordPlanBean[] newArray(int size) {
            return new RecordPlanBean[size];
        }
    };

    /**
     * "[[1,1,0],[0,1,1]]" -> [[1,1,0],[0,1,1]]。没有计划时为空列表；不是数组的项记为空列表。
     */
    public void parseRecordSched() {
        // A null or empty RecordSched yields an empty list. If parsing fails partway, the days
        // already parsed are kept: "[[1,2],[true]]" leaves [[1,2]].
        List<List<Integer>> days = new ArrayList<>();
        if (RecordSched != null && !RecordSched.isEmpty()) {
            try {
                // Throws JSONException when the text is not a JSON array, for example "{}", which
                // leaves days empty.
                JSONArray array = new JSONArray(RecordSched);
                for (int i = 0; i < array.length(); i++) {
                    List<Integer> day = new ArrayList<>();
                    // optJSONArray returns null for an element that is not an array, so "[[1],5]"
                    // gives [[1],[]] and the day count still equals the outer array's length.
                    JSONArray item = array.optJSONArray(i);
                    if (item != null) {
                        for (int j = 0; j < item.length(); j++) {
                            // getInt also converts numeric strings ("2" gives 2). It throws on
                            // values such as true, which ends the whole parse at this day.
                            day.add(item.getInt(j));
                        }
                    }
                    days.add(day);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RecordSchedList = days;
    }

    public void setIotid(String iotid) {
        this.iotid = iotid;
    }

    public int getRecordTime() {
        return RecordTime;
    }

    public int getPreRecordTime() {
        return PreRecordTime;
    }

    public int getRecordMode() {
        return RecordMode;
    }

    public String getRecordSched() {
        return RecordSched;
    }

    public void setRecordTime(int recordTime) {
        RecordTime = recordTime;
    }

    public void setPreRecordTime(int preRecordTime) {
        PreRecordTime = preRecordTime;
    }

    public void setRecordMode(int recordMode) {
        RecordMode = recordMode;
    }

    public void setRecordSched(String recordSched) {
        RecordSched = recordSched;
    }
}
