// Build step: rewrites an AAR built on the old support library (vlayout) to AndroidX with the served jetifier-processor.
// Run by the pom as `java -cp <jetifier classpath> build/Jetify.java IN.aar OUT.aar`.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

/**
 * Builds a jetifier processor from the default jetifier config and applies it once.
 */
public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, true, false, null);
        // Rewrites the archive named by the first argument into the path named by the second.
        processor.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), false, false);
    }
}
