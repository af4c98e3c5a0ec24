/*
 * Runs LyricFilterUseCase against a repository that always returns the words "bad" and "ugly",
 * blocking on the suspend invoke from Java. Lyric words are masked with one asterisk per letter
 * whatever their case. getFiltered reports whether the upload is allowed, and the nickname check
 * decides it too.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvira.alsong.domain.lyric.MaliciousWords;

import java.util.Arrays;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;

/** The malicious-words filter that lyric edits pass before they are saved and uploaded. */
public class LyricFilterUseCaseTest {

    private static LyricFilterUseCase.FilterResult filter(String nickname, String lyric) throws InterruptedException {
        MaliciousWordsRepository repository = new MaliciousWordsRepository() {
            @Override
            public Object invoke(Continuation<? super MaliciousWords> continuation) {
                return new MaliciousWords(4, Arrays.asList("bad", "ugly"));
            }
        };
        LyricFilterUseCase useCase = new LyricFilterUseCase(repository);
        // runBlocking bridges into the suspend invoke, and the lambda passes its continuation
        // through.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> useCase.invoke(new LyricFilterUseCase.FilterRequest(nickname, lyric), continuation));
    }

    @Test
    public void masksWordsIgnoringCaseAndAllowsUploadWithinTheLimit() throws Exception {
        LyricFilterUseCase.FilterResult result = filter("singer", "[00:01.00]a BAD day\n[00:02.00]good");
        // "BAD" matches "bad" regardless of case and becomes "***", while the timestamps and the
        // line break stay as they were.
        assertEquals("[00:01.00]a *** day\n[00:02.00]good", result.getFiltered() ? result.getFilteredLyric() : null);
    }

    @Test
    public void refusesUploadOverTheMaskLimitOrWithAMaliciousNickname() throws Exception {
        LyricFilterUseCase.FilterResult tooMany = filter("singer", "bad and ugly");
        // Masks keep each word's length: "bad" gives "***" and "ugly" gives "****".
        assertEquals("*** and ****", tooMany.getFilteredLyric());
        assertFalse(tooMany.getFiltered());
        // "bad" in lower case in the nickname blocks the upload, but "Bad" does not, so the
        // nickname check is case-sensitive, unlike the lyric masking.
        assertFalse(filter("a bad name", "fine").getFiltered());
        assertTrue(filter("a Bad name", "fine").getFiltered());
    }
}
