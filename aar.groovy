// Puts the androidx graph, highest version of each library, on the class path (an AAR's classes.jar, with
// an R class for its ids), and makes target/app.apk from the manifest for Robolectric.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.versioning.ComparableVersion as V
import org.eclipse.aether.artifact.DefaultArtifact as A
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.resolution.ArtifactRequest
import java.util.zip.ZipFile

def roots = '''androidx.activity:activity-compose:1.9.3 androidx.compose.material3:material3-android:1.3.1
 androidx.compose.foundation:foundation-android:1.7.6 androidx.compose.material:material-ripple-android:1.7.6
 androidx.compose.material:material-icons-core-android:1.7.6 androidx.compose.ui:ui-test-junit4-android:1.7.6
 androidx.collection:collection:1.4.4 androidx.collection:collection-ktx:1.4.4'''.split()
def rs = session.container.lookup(org.eclipse.aether.RepositorySystem)
def ss = new org.eclipse.aether.DefaultRepositorySystemSession(session.repositorySession)
ss.dependencyGraphTransformer = null
def repos = project.remoteProjectRepositories, best = [:], seen = [] as Set
def keep = { g, a, v, f -> def k = "$g:$a"; if (!best[k] || new V(v) > new V(best[k][2])) best[k] = [g, a, v, f] }
project.artifacts.each { keep(it.groupId, it.artifactId, it.version, it.file) }
def walk
walk = { n -> if (seen.add(n)) n.children.each { keep(it.artifact.groupId, it.artifact.artifactId, it.artifact.version, null); walk(it) } }
walk(rs.collectDependencies(ss, new CollectRequest(roots.collect { new Dependency(new A(it), 'compile') }, null, repos)).root)

def out = new File(project.build.directory, 'aar'), classes = new File(project.build.outputDirectory), r = [:]
out.mkdirs(); classes.mkdirs()
project.resolvedArtifacts = best.values().findResults { g, a, v, f ->
    f = f ?: ['jar', 'aar'].findResult { e ->
        try { rs.resolveArtifact(ss, new ArtifactRequest(new A(g, a, e, v), repos, null)).artifact.file } catch (x) { null } }
    if (f?.name?.endsWith('.aar')) {
        def z = new ZipFile(f), text = { z.getEntry(it)?.with { e -> z.getInputStream(e).text } }
        def p = (text('AndroidManifest.xml') =~ /package="([^"]+)"/)[0][1], types = r.get(p, [:])
        text('R.txt')?.eachLine { def (k, t, n, val) = it.split(' ', 4); types.get(t, [:])[n] = [k, val] }
        f = new File(out, "$a-${v}.jar")
        f.bytes = z.getInputStream(z.getEntry('classes.jar')).bytes
    }
    f?.name?.endsWith('.jar') ? new DefaultArtifact(g, a, v, 'compile', 'jar', null, project.artifact.artifactHandler).tap { file = f } : null
} as Set

// R ids are View tag keys: each gets a unique one; styleables keep their values.
def id = 0x7f000001
def sources = r.collect { p, types ->
    def f = new File(project.build.directory, "r/${p.replace('.', '/')}/R.java")
    f.parentFile.mkdirs()
    f.text = "package $p;public final class R{" + types.collect { t, m -> "public static final class $t{" +
        m.collect { n, kv -> "public static final ${kv[0]} $n=${t == 'styleable' ? kv[1] : id++};" }.join() + '}' }.join() + '}'
    f.path
}
assert javax.tools.ToolProvider.systemJavaCompiler.run(null, null, null, *(['-d', classes.path] + sources)) == 0
assert ['aapt', 'package', '-f', '-M', 'src/main/AndroidManifest.xml', '-I', '/usr/share/android-framework-res/framework-res.apk',
        '-F', 'target/app.apk'].execute(null, project.basedir).waitFor() == 0
