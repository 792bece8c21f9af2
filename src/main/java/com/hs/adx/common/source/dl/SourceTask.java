/*
 * Wraps one SourceItem as TaskData for the scheduler. The id and the download portal are the
 * download url's hashCode as a decimal string, the key SourceDLService passes to find;
 * getContentId applies the same rule to any url it is given. Temp and final file locations come
 * from SourceCacheUtils by url. Multi-part records are kept on the item, and the task type is
 * parsed from the item's file type string.
 */
package com.hs.adx.common.source.dl;

import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.entity.MultiPartRecord;
import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.common.source.entity.SourceType;
import com.hs.adx.common.source.tasks.TaskData;

import java.util.Collections;
import java.util.List;

public class SourceTask extends TaskData {

    private SourceItem mSourceItem;
    private boolean multiFailed = false;

    public SourceTask(SourceItem sourceItem) {
        // A null item or url throws here, so every constructed task has an id.
        super.setId(sourceItem.getDownloadUrl().hashCode() + "");
        mSourceItem = sourceItem;
    }

    @Override
    public void setMultiFailed(boolean multiFailed){
        this.multiFailed = multiFailed;
    }

    public SourceItem getSourceItem() {
        return mSourceItem;
    }

    public boolean isMultiFailed() {
        return multiFailed;
    }

    @Override
    public SFile getTempFile() {
        return SourceCacheUtils.getTmpFile(getUrl());
    }

    @Override
    public String getUrl() {
        // A null item yields an empty url, which is also passed to the temp-file lookup.
        return mSourceItem != null ? mSourceItem.getDownloadUrl() : "";
    }

    @Override
    public List<MultiPartRecord> getMultiPartRecords() {
        return mSourceItem == null ? Collections.<MultiPartRecord>emptyList() : mSourceItem.getMultiPartRecords();
    }

    @Override
    public void addMultiPartRecords(List<MultiPartRecord> records) {
        if (mSourceItem != null) {
            mSourceItem.addMultiPartRecords(records);
        }
    }

    /**
     * @return SFile
     * 文件存储绝对路径
     */
    public SFile getFile() {
        // With no item, the file is resolved from an empty string.
        return SourceCacheUtils.getFile(mSourceItem != null ? mSourceItem.getDownloadUrl() : "");
    }


    @Override
    public boolean canceled() {
        return false;
    }

    /**
     * Multi-part download is used only for videos, when slice download is enabled.
     */
    public boolean useMultiPart() {
        if (SourceType.VIDEO.equals(getSourceType())) {
            return SourceConfig.openSliceDownload();
        }
        return false;
    }

    @Override
    public String getDownloadPortal() {
        try {
            // Same value as the task id; any failure yields an empty string.
            return String.valueOf(mSourceItem.getDownloadUrl().hashCode());
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getContentId(String url) {
        // Hashes the given url, not the item's url.
        return url.hashCode() + "";
    }

    @Override
    public SourceType getSourceType() {
        // Null when there is no item, in which case SourceQueueWrapper ignores the task.
        return mSourceItem != null ? SourceType.fromString(this.mSourceItem.getFileType()) : null;
    }

}
