/*
 * Serves the JDK's trusted CA certificates as a read-only KeyStore of type AndroidCAStore. install
 * registers a provider that maps that type to this class. engineLoad ignores its stream and
 * password and fills an alias-sorted map from cacerts, and the query methods read only that map.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

/**
 * A stand-in for Android's "AndroidCAStore" key store (the device's trusted CA certificates), which
 * Robolectric lacks: a read-only key store of the JDK's trusted CAs (java.home/lib/security/cacerts).
 * {@link #install()} makes KeyStore.getInstance("AndroidCAStore") serve it; the tests and the start
 * call it before BaresipService starts.
 */
public final class AndroidCAStore extends KeyStoreSpi {
    private final Map<String, Certificate> certificates = new TreeMap<>();

    public static synchronized void install() {
        if (Security.getProvider("AndroidCAStore") == null) {
            Provider provider = new Provider("AndroidCAStore", "1", "Stand-in for Android's CA store") {
            };
            provider.put("KeyStore.AndroidCAStore", AndroidCAStore.class.getName());
            Security.addProvider(provider);
        }
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException {
        try {
            File file = new File(System.getProperty("java.home"), "lib/security/cacerts");
            KeyStore jdk = KeyStore.getInstance(file, "changeit".toCharArray());
            // Aliases keep the JDK's cacerts names as they stand, whereas Android's store prefixes
            // its aliases with system: or user:.
            for (String alias : Collections.list(jdk.aliases())) {
                certificates.put(alias, jdk.getCertificate(alias));
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return certificates.get(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(certificates.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return certificates.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return certificates.size();
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return certificates.containsKey(alias);
    }

    @Override
    public String engineGetCertificateAlias(Certificate certificate) {
        return certificates.entrySet().stream().filter(e -> e.getValue().equals(certificate))
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return false;
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("AndroidCAStore is read-only");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("AndroidCAStore is read-only");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate certificate) throws KeyStoreException {
        throw new KeyStoreException("AndroidCAStore is read-only");
    }

    @Override
    public void engineDeleteEntry(String alias) throws KeyStoreException {
        throw new KeyStoreException("AndroidCAStore is read-only");
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) throws IOException {
        throw new IOException("AndroidCAStore is read-only");
    }
}
