package com.google.archivepatcher.generator.similarity;

import com.google.archivepatcher.generator.MinimalZipEntry;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A SimilarityFinder that notices files that have the same CRC32.
 */
public class Crc32SimilarityFinder extends SimilarityFinder {

  /**
   * Maps the CRC32 of uncompressed data to every indexed entry with that value, kept in insertion
   * order.
   */
  public final Map<Long, List<MinimalZipEntry>> baseEntriesByCrc32 =
      new HashMap<Long, List<MinimalZipEntry>>();

  /**
   * Construct a new Crc32SimlarityFinder for the specified list of entries.
   * @param file the file from which to read data for the entries
   * @param newZipEntries the zip entries to index
   */
  public Crc32SimilarityFinder(final File file,
      final Collection<MinimalZipEntry> newZipEntries) {
    super(file, newZipEntries);
    // Entries sharing a CRC32 go into one list in the collection's iteration order. Duplicates are
    // kept, not merged.
    for (MinimalZipEntry newZipEntry : newZipEntries) {
      long crc32OfUncompressedData = newZipEntry.getCrc32OfUncompressedData();
      List<MinimalZipEntry> crcEntries = baseEntriesByCrc32.get(crc32OfUncompressedData);
      if (crcEntries == null) {
        crcEntries = new LinkedList<MinimalZipEntry>();
        baseEntriesByCrc32.put(crc32OfUncompressedData, crcEntries);
      }
      crcEntries.add(newZipEntry);
    }
  }

  @Override
  public List<MinimalZipEntry> findSimilarFiles(final File file, MinimalZipEntry newZipEntry) {
    // Only the CRC32 is compared and the file argument is ignored. Equal CRC32 values do not
    // guarantee identical content.
    List<MinimalZipEntry> entryList =
        baseEntriesByCrc32.get(newZipEntry.getCrc32OfUncompressedData());
    if (entryList == null) {
      // the crc was not found at all. 
      return Collections.emptyList();
    }
    // A read-only view, so callers cannot alter the index through it, but it still shares the
    // indexed list itself.
    return Collections.unmodifiableList(entryList);
  }
}
