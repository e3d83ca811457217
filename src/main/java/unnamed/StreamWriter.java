package unnamed;

import com.nostra13.universalimageloader.utils.IoUtils;

/**
 * Progress listener for BaseDiskCache.putStream: onBytesCopied(current, total) is called while the
 * stream is written; returning false stops the write.
 */
public interface StreamWriter extends IoUtils.CopyListener {
}
