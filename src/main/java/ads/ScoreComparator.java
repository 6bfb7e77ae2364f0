/*
 * Orders objects by descending score from the model.
 */
package ads;

import java.util.Comparator;
import java.util.regex.Pattern;

public final class ScoreComparator implements Comparator<Object> {
    public final ScoreModel scorer;

    public ScoreComparator(ScoreModel model) {
        this.scorer = model;
    }

    @Override
    public final int compare(Object obj, Object other) {
        ScoreModel model = this.scorer;
        // reading the field makes sure the pattern holder is initialised
        Pattern pattern = ScorePatterns.PATTERN;
        // Subtracts the first argument's score from the second's. For example, scores 3 and 5 give
        // 5-3=2, so the higher-scored object sorts first.
        return model.scoreOf(other) - model.scoreOf(obj);
    }
}
