/*
 * The nested beans mirror the reply's Result, its Data.SearchResults, and each result's Records.
 */
package com.lorvotor.genx.model;

import java.util.List;

/**
 * frmVideoRecordsQuery 的回复（Gson 映射）。每条录像记录为整数数组，下标 1、2 为开始、结束秒数。
 */
public class FindFileByTranDateBean {

    private int Result;
    private DataBean Data;

    public int getResult() {
        return Result;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private List<SearchResultsBean> SearchResults;

        public List<SearchResultsBean> getSearchResults() {
            return SearchResults;
        }

        public static class SearchResultsBean {

            /**
             * Each inner list is one record. For example, a record whose indexes 1 and 2 hold 3600
             * and 5400 spans 1800 seconds.
             */
            private List<List<Integer>> Records;

            public List<List<Integer>> getRecords() {
                return Records;
            }
        }
    }
}
