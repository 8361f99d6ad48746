/*
 * Stand-in for com.google.archivepatcher.generator.similarity.SimilarityFinder (Google's
 * archive-patcher), which no registry here serves: finds, among the entries of a base archive,
 * those similar to an entry of a new archive.
 */
package com.google.archivepatcher.generator.similarity;

import com.google.archivepatcher.generator.MinimalZipEntry;

import java.io.File;
import java.util.Collection;
import java.util.List;

public abstract class SimilarityFinder {
    protected final File baseArchive;
    protected final Collection<MinimalZipEntry> baseEntries;

    public SimilarityFinder(File baseArchive, Collection<MinimalZipEntry> baseEntries) {
        this.baseArchive = baseArchive;
        this.baseEntries = baseEntries;
    }

    public abstract List<MinimalZipEntry> findSimilarFiles(File newArchive, MinimalZipEntry newEntry);
}
