package com.solvozo.base.development;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.CollectionUtilities;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.StringUtilities;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Works similar to {@link java.net.URLClassLoader} but handles exclusions of classes or packages through an exclusion file.
 */
public class ApplicationClassLoader extends ClassLoader {

    public static final String EXCLUDED_FILE_1 = decode("");
    public static final String EXCLUDED_FILE_2 = decode("");

    // default excludes (which are always excluded)
    private static final String[] defaultExcludes = new String[] { decode("") };

    private String[] classPath;

    private String[] excludedPrefixes;
    
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * Creates {@link ApplicationClassLoader}.
     */
    public ApplicationClassLoader()
    {
        this(System.getProperty(strings[1]));
    }

    /**
     * Creates {@link ApplicationClassLoader} for a given classpath.
     * 
     * @param classPathString classpath
     */
    public ApplicationClassLoader(final String classPathString)
    {
        super();
        this.classPath = parseClassPath(classPathString);
        this.excludedPrefixes = loadExcludedPrefixes();
    }

    /**
     * Parse the given classpath in a String-array, in which every entry is a single path of the classpath.
     * 
     * @param cp classpath used to be parsed.
     * @return an paths-array which can be used as a classpath for the ApplicationClassLoader
     */
    private String[] parseClassPath(final String cp)
    {
        List<String> result = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(cp, System.getProperty(strings[0]));
        while (st.hasMoreTokens())
        {
            result.add(st.nextToken());
        }
        return result.toArray(StringUtilities.EMPTY_STRING_ARRAY);
    }

    /**
     * Loads excluded prefixes, from given exclude file in System classpath.
     * 
     * @return excluded prefixes.
     */
    private String[] loadExcludedPrefixes()
    {
        final List<String> prefixes = new ArrayList<String>();
        prefixes.addAll(Arrays.asList(defaultExcludes));
        InputStream inputStream = ClassUtilities.getResourceAsStream(EXCLUDED_FILE_1, getClass());
        if (inputStream == null)
        {
            inputStream = ClassUtilities.getResourceAsStream(EXCLUDED_FILE_2, getClass());
        }
        if (inputStream == null)
        {
            return prefixes.toArray(StringUtilities.EMPTY_STRING_ARRAY);
        }
        final Properties props = new Properties();
        try
        {
            props.load(inputStream);
        }
        catch (final IOException e)
        {
            return prefixes.toArray(StringUtilities.EMPTY_STRING_ARRAY);
        }
        finally
        {
            IOUtilities.closeQuietly(inputStream);
        }
        final Enumeration<?> ee = CollectionUtilities.propertyNames(props);
        while (ee.hasMoreElements())
        {
            final String propName = (String)ee.nextElement();
            if (propName.startsWith(strings[4]))
            {
                String prefix = props.getProperty(propName).trim();
                if (prefix.endsWith("")) {
                    prefix = prefix.substring(0, prefix.length() - 1);
                }
                if (prefix.length() > 0)
                {
                    prefixes.add(prefix);
                }
            }
        }
        return prefixes.toArray(StringUtilities.EMPTY_STRING_ARRAY);
    }

    @Override
    public URL getResource(final String name)
    {
        return ClassLoader.getSystemResource(name);
    }

    @Override
    public InputStream getResourceAsStream(final String name)
    {
        return ClassLoader.getSystemResourceAsStream(name);
    }

    @Override
    public synchronized Class loadClass(final String name, final boolean resolve) throws ClassNotFoundException
    {
        Class c = findLoadedClass(name);
        if (c == null)
        {

            /** excluded classes are loaded by the system class loader first. */
            if (isExcluded(name))
            {
                try
                {
                    return findSystemClass(name);
                }
                catch (final ClassNotFoundException e)
                {
                    // ignore, we are searching for the class on our own.
                }
            }
            final byte[] classBytes = findClassBytes(name);
            if (classBytes == null)
            {
                throw new ClassNotFoundException();
            }
            c = defineClass(name, classBytes, 0, classBytes.length);
            if (resolve)
            {
                resolveClass(c);
            }
        }
        return c;
    }

    /**
	 * Is class with given name is exluded.
	 * 
	 * @param name
	 *            name of class
	 * @return true, if class is excluded. false, otherwise.
	 */
	private boolean isExcluded(final String name)
    {
        for (int i = 0; i < excludedPrefixes.length; i++)
        {
            final String prefix = excludedPrefixes[i];
            if (name.startsWith(prefix))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries to find bytecode for a given class of the given classpath.
     * 
     * @param name name of the class which should be searched.
     * @return bytecode for the given class.
     * @throws ClassNotFoundException if there was not class load file found.
     */
    private byte[] findClassBytes(String name) throws ClassNotFoundException
    {
        final String resourceName = name.replace('.', '/') + strings[5];
        byte[] result = null;
        for (int i = 0; i < this.classPath.length; i++)
        {
            boolean isArchive = isArchive(this.classPath[i]);
            if (isArchive)
            {
                result = readFromZip(this.classPath[i], resourceName);
            }
            else
            {
                result = readFromDirectory(this.classPath[i], resourceName);
            }
            if (result != null)
            {
                break;
            }
        }
        if (result == null)
        {
            throw new ClassNotFoundException(name);
        }
        return result;
    }

    /**
     * Checks whether a given filename points to a archive file or not.
     * 
     * @param filename filename to check for.
     * @return {@code true} in case the given filename is valid archive-filename, false otherwise.
     */
    boolean isArchive(final String filename)
    {
        return (filename.endsWith(strings[3]) || filename.endsWith(strings[2]));
    }

    /**
     * Method reads a single resource from the given directory-path.
     * 
     * @param directoryName directoryname to read resource from.
     * @param resourcename relative path to a resource.
     * @return {@code null} in case of an error or if a resource does not exists, the byte array of the resource otherwise.
     */
    private byte[] readFromDirectory(final String directoryName, final String resourcename)
    {
        FileInputStream in = null;
        try
        {
            final File path = new File(directoryName, resourcename);
            in = new FileInputStream(path);
            return readStream(in);
        }
        catch (final IOException e)
        {
            return null;
        }
        finally {
        	IOUtilities.closeQuietly(in);
		}
    }

    /**
     * Method reads a single resource from the given jar-file. instead.
     * 
     * @param jarFilename jar filename to read resource from.
     * @param resourceName relative path to a resource.
     * @return {@code null} in case of an error or if a resource does not exists, the byte array of the resource otherwise.
     */
    private byte[] readFromZip(final String jarFilename, final String resourceName)
    {
        byte[] result = null;
        ZipFile zipFile = null;
        InputStream zipIn = null;
        try
        {
            zipFile = new ZipFile(jarFilename);
            final ZipEntry entry = zipFile.getEntry(resourceName);
            if (entry == null)
            {
                return null;
            }
            zipIn = zipFile.getInputStream(entry);
            result = readStream(zipIn);
        }
        catch (final IOException e)
        {
            return null;
        }
        finally
        {
            IOUtilities.closeQuietly(zipFile);
            IOUtilities.closeQuietly(zipIn);
        }
        return result;
    }

    /**
     * Reads content of the given inputstream and returns them as byte-array.
     * 
     * @param in inputstream to read from. The inputstream is not closed by this method.
     * @return {@code null} in case of an error, or the byte-array of the read data otherwise.
     */
    private byte[] readStream(final InputStream in)
    {
        BufferedOutputStream writer = null;
        try
        {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            writer = new BufferedOutputStream(out);
            int c;
            while ((c = in.read()) != -1)
            {
                writer.write(c);
            }
            writer.flush();
            return out.toByteArray();
        }
        catch (final IOException e)
        {
            return null;
        }
        finally
        {
            IOUtilities.closeQuietly(writer);
        }
    }

    /**
     * Converts the given string to chars; the only character of a one-character string is XORed with 0x4B.
     * @param str String to convert
     * @return char-array of the String.
     */
    private static char[] toXorChars(final String str)
    {
        final char[] source = str.toCharArray();
        if (source.length == 1)
		{
			source[0] ^= 0x4b;
		}
        return source;
    }

    private static String decodeString(final char[] source)
    {
        for (int i = 0, n = source.length; i < n; i++)
        {
            switch (i % 5)
            {
                case 4:
                    source[i] ^= 0x4B;
                    break;
                case 1:
                    source[i] ^= 0x54;
                    break;
                case 2:
                    source[i] ^= 0x55;
                    break;
                case 3:
                    source[i] ^= 0x26;
                    break;
                default:
                    source[i] ^= 0x18;
            }
        }
        return new String(source).intern();
    }

    // strings are stored encoded and decoded when the class is loaded
    private static String decode(final String source)
    {
        return decodeString(toXorChars(source));
    }
}
