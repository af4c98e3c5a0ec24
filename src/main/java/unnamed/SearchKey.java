/*
 * Value object pairing a non-null search word with a long date. equals and hashCode use the same
 * two fields, so equal keys hash alike. The fields are public and mutable, and changing one while
 * a key sits in a hash set or map leaves it under its old hash.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * 검색 조건 데이터 클래스
 */
public final class SearchKey {
    public String searchWord;

    public long searchDate;

    /**
     * @param searchWord 검색어
     * @param searchDate 검색 날짜
     */
    public SearchKey(String searchWord, long searchDate) {
        // Rejects a null word with an exception, so hashCode can call searchWord.hashCode without
        // a null check.
        Intrinsics.checkNotNullParameter(searchWord, "searchWord");
        this.searchWord = searchWord;
        this.searchDate = searchDate;
    }

    public final long getSearchDate() {
        return this.searchDate;
    }

    public final String getSearchWord() {
        return this.searchWord;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchKey)) {
            return false;
        }
        SearchKey searchKey = (SearchKey) other;
        if (!Intrinsics.areEqual(this.searchWord, searchKey.searchWord)) {
            return false;
        }
        return this.searchDate == searchKey.searchDate;
    }

    @Override
    public int hashCode() {
        // For example, word "a" (hash 97) and date 1 give 97 * 31 + 1 = 3008.
        return (this.searchWord.hashCode() * 31) + Long.hashCode(this.searchDate);
    }

    @Override
    public String toString() {
        return "SearchKey(searchWord=" + this.searchWord + ", searchDate=" + this.searchDate + ')';
    }
}
