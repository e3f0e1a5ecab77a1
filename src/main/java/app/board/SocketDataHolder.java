package app.board;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 保存{@link FileChunk}列表的可序列化对象。
 */
public final class SocketDataHolder implements Serializable {
    
    /** 文件数据列表。*/
    public ArrayList<FileChunk> objectSocketDataList = new ArrayList<FileChunk>();
}
