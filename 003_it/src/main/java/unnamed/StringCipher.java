/*
 * Encrypts strings to Base64 text and decrypts them back with one shared pair of JCE ciphers. The
 * static block first runs init, which uses a password-based cipher to decrypt three embedded
 * Base64 values into the transformation name, the key algorithm name and the key text. Only after
 * that does it build INSTANCE, because the constructor reads those three fields. encrypt and
 * decrypt each run one doFinal on the matching cipher, with Base64 MIME coding between the cipher
 * bytes and the text.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringCipher {

    /**
     * Assigned only in init and left null if init throws first.
     */
    private static String transformation;
    private static String algorithm;
    private static String key;
    
    
    public static StringCipher INSTANCE;

    static{
        // Must run before the constructor call below, which needs transformation, algorithm and
        // key.
        init();
        
        INSTANCE = new StringCipher();
    }
    
    // Decrypts the transformation, algorithm and key used by the instance ciphers
    private static void init(){
        
        try {
            
            // SALT
            byte[] salt = { 0, 0, 0, 0, 0, 0, 0, 0 };
            // Iteration count
            int count = 19;
             
            // Used both as the password characters and as the SecretKeyFactory algorithm name.
            String pwd = "PBEWithMD5AndDES";
             
            // Create PBE parameter set
            PBEKeySpec pbeKeySpec = new PBEKeySpec(pwd.toCharArray(), salt, count);
            SecretKeyFactory keyFac = SecretKeyFactory.getInstance(pwd);
            SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);
 
            // The cipher algorithm is taken from the generated key so that it matches the factory.
            Cipher pbeCipher = Cipher.getInstance(pbeKey.getAlgorithm());
            
            pbeCipher.init(Cipher.DECRYPT_MODE, pbeKey, new PBEParameterSpec(salt, count));
            
            // doFinal returns the cipher to its initialized state, so the same pbeCipher decrypts
            // all three values in turn.
            byte[] clear = pbeCipher.doFinal(Base64.getMimeDecoder().decode("swyV6+hixKlb+AKM5Ay1a7bOPDaqPo7c"));
            
            // The decrypted bytes are read as UTF-8 text.
            transformation = new String(clear, "UTF8");
            
            clear = pbeCipher.doFinal(Base64.getMimeDecoder().decode("GKcuRPZ7P6c="));
            
            algorithm = new String(clear, "UTF8");
            
            clear = pbeCipher.doFinal(Base64.getMimeDecoder().decode("N4QA8IjUGwmy/vlNLbjF9w=="));
            
            key = new String(clear, "UTF8");
            
            
        } catch (InvalidKeySpecException e) {
            // Each failure only prints a stack trace, and any field not yet assigned stays null.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Both ciphers come from the same transformation, key and IV, so decryptCipher reverses
     * encryptCipher.
     */
    Cipher encryptCipher;
    Cipher decryptCipher;
    
    private StringCipher(){
    try {
        byte[] iv = new byte[]{0,0,0,0,0,0,0,0};
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        encryptCipher = Cipher.getInstance(transformation);
        decryptCipher = Cipher.getInstance(transformation);
        
        // getBytes turns the key text into key bytes using the platform default charset.
        SecretKeySpec keySpec = new SecretKeySpec(StringCipher.key.getBytes(), algorithm);
        
        encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        
    } catch (InvalidAlgorithmParameterException e) {
    } catch (NoSuchPaddingException e) {
    } catch (NoSuchAlgorithmException e) {
    } catch (InvalidKeyException e) {
    }
    }
    
    public String encrypt(String value) {
        try {
            // Each char is narrowed to its low eight bits, one byte per char; for example, 'A'
            // (65) becomes byte 65.
            byte[] clear = new byte[value.length()];
            for (int i = 0; i < value.length(); i++) {
                clear[i] = (byte) value.charAt(i);
            }

            // doFinal resets the cipher afterwards, so each call encrypts independently of earlier
            // ones.
            byte[] cryptoText = encryptCipher.doFinal(clear);
            // The output is broken into lines of at most 76 characters separated by '\n', which
            // the MIME decoder in decrypt skips.
            String res = Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(cryptoText);
            
            return res;

        } catch (BadPaddingException e) {
        } catch (IllegalBlockSizeException e) {
        }
        // Reached only when doFinal throws BadPaddingException or IllegalBlockSizeException.
        return null;
    }

    public String decrypt(String value){
        try {
            byte[] crypt;
            crypt = Base64.getMimeDecoder().decode(value);
            byte[] cryptoText = decryptCipher.doFinal(crypt);
            char[] clear = new char[cryptoText.length];
            for (int i = 0; i < clear.length; i++) {
                // Each byte becomes one char; for example, byte 65 gives 'A', matching the
                // narrowing in encrypt.
                clear[i] = (char) cryptoText[i];
            }
            return new String(clear);
        } catch (BadPaddingException e) {
        } catch (IllegalBlockSizeException e) {
        }
        // Same null result as encrypt for padding or block-size failures.
        return null;
    }
}
