package dev.vouch.data;

import dev.vouch.domain.ReferralData;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.YamlConfiguration;

/** Referral records by uuid, kept in data.yml with one top-level section per uuid. */
public final class ReferralRepository {

    private final File file;
    private final Map<UUID, ReferralData> records = new ConcurrentHashMap<>();
    /** Lower-cased last names to uuids; rebuilt on load. */
    private final Map<String, UUID> names = new ConcurrentHashMap<>();

    public ReferralRepository(File file) {
        this.file = file;
    }

    public void load() {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        for (String key : yaml.getKeys(false)) {
            // Records already in memory are updated in place, not replaced; a key that is not a
            // uuid throws IllegalArgumentException.
            ReferralData data = get(UUID.fromString(key));
            data.readFrom(yaml);
            // Records without a saved name are not indexed here, so getByName cannot find them.
            if (data.getLastName() != null) {
                indexName(data.getUuid(), data.getLastName());
            }
        }
    }

    /** The player's record, created on first use. */
    public ReferralData get(UUID uuid) {
        // computeIfAbsent hands every caller the same record for a uuid.
        return records.computeIfAbsent(uuid, ReferralData::new);
    }

    public void indexName(UUID uuid, String name) {
        names.put(name.toLowerCase(Locale.ROOT), uuid);
    }

    /** Matches the name in any case; null when unknown. */
    public ReferralData getByName(String name) {
        UUID uuid = names.get(name.toLowerCase(Locale.ROOT));
        return uuid == null ? null : get(uuid);
    }

    /** Every record as data.yml text. */
    public String snapshot() {
        YamlConfiguration yaml = new YamlConfiguration();
        records.values().forEach(data -> data.writeTo(yaml));
        return yaml.saveToString();
    }

    /**
     * Replaces the whole file; synchronized so two saves never interleave, and an IOException is
     * rethrown unchecked.
     */
    public synchronized void write(String snapshot) {
        try {
            Files.writeString(file.toPath(), snapshot);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
