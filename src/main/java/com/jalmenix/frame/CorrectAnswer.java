/*
 * Shows the feedback after a quiz answer and then moves the quiz on. Type 1 counts as correct: the
 * card number is recorded and saved, a randomly chosen single-frame image is scaled and centred, a
 * shader driven by the rising progress value is applied while drawing, and a chain of scale
 * actions plays before nextQuestion. Any other type hides at once, waits one second and puts the
 * question back before moving on. nextQuestion removes the actor and releases its shader before
 * the quiz advances.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.ocfun.OcCourse;
import com.jalmenix.ocfun.Quiz;

public class CorrectAnswer extends BaseActor {
    int answerType;
    Quiz quiz;
    AssetManager assetManager;
    String animationPath;
    boolean firstDraw = true;
    boolean shaderReady = false;
    ShaderProgram shader;
    float progress = 0f;
    String vertexShaderSource;
    String fragmentShaderSource;

    public CorrectAnswer(float x, float y, Stage s, int answerType, Quiz q, AssetManager a) {
        super(x, y, s);

        this.assetManager = a;

        firstDraw = true;
        shaderReady = false;

        quiz = q;
        this.answerType = answerType;
        // Each Actions.after waits for every action already added, so these run one after another,
        // taking about one second before the retry.
        if (this.answerType != 1) {
            this.addAction(Actions.scaleTo(0f, 0f));
            this.addAction(Actions.after(Actions.hide()));
            this.addAction(Actions.after(Actions.delay(1.0f)));
            this.addAction(Actions.after(Actions.run(() -> retryQuestion())));
        } else {
            OcCourse.QuestionsCorrectAnswered.add(quiz.question.cardNumber);
            // An empty qca is replaced, any other is joined, e.g. "12" plus card "7" becomes "12-7".
            OcCourse.qca = OcCourse.qca.isEmpty() ? quiz.question.cardNumber : OcCourse.qca.concat("-").concat(quiz.question.cardNumber);
            OcCourse.setSharedPreferences();

            // Pick one of three textures at random
            double rand = Math.random();
            // The three ranges give chances of 0.3, 0.4 and 0.3.
            if (rand <= 0.3) {
                animationPath = "kloppo/iotdsds.bin";
            }
            if (rand > 0.3 && rand <= 0.7) {
                animationPath = "kloppo/ioxcsyyds.bin";
            }
            if (rand > 0.7) {
                animationPath = "kloppo/iot.bin";
            }

            assetManager.load(animationPath, Texture.class);
            // finishLoading blocks until the texture is loaded, so the get below can return it
            // within this constructor.
            assetManager.finishLoading();
            Texture animationTexture = assetManager.get(animationPath, Texture.class);
            animationTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Array<TextureRegion> frames = new Array<TextureRegion>();
            frames.add(new TextureRegion(animationTexture));
            Animation animation = new Animation(1f, frames);
            animation.setPlayMode(Animation.PlayMode.NORMAL);
            this.setAnimation(animation);

            // Sizes are scaled against a 1280-wide reference; for example, 200 units on a
            // 1920-pixel-wide screen becomes 300.
            this.setHeight(getHeight() * Gdx.graphics.getWidth() / 1280);
            this.setWidth(getWidth() * Gdx.graphics.getWidth() / 1280);
            // Centres the actor in the quiz's UI camera viewport, using the size just scaled.
            this.setX(quiz.uiStage.getCamera().viewportWidth / 2.0f - getWidth() / 2.0f);
            this.setY(quiz.uiStage.getCamera().viewportHeight / 2.0f - getHeight() / 2.0f);

            // Tworzenie prostego shadera tylko dla animacji poprawnej odpowiedzi
            shaderReady = true;
            vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
            fragmentShaderSource = Gdx.files.internal("tu5490/jj9dydxdss8lr.bin").readString();
            shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
            ShaderProgram.pedantic = false;
            if (!shader.isCompiled()) {
                System.out.println("Shader compile error: " + shader.getLog());
            }
            progress = 0f;

            // The card starts squashed to zero width, takes its colour at once by question kind
            // (molecule green, video cyan, otherwise magenta), opens to full width at zero height
            // over 0.3 s, wobbles for 0.3 s, settles over 0.2 s and holds for 2 s before
            // advancing, about 2.8 s in all.
            this.addAction(Actions.scaleTo(0f, 1f));
            this.addAction(Actions.after(Actions.color(q.question.Molecule != null ? Color.GREEN : (q.question.Video != null ? Color.CYAN : Color.MAGENTA))));
            this.addAction(Actions.after(Actions.scaleTo(1f, 0f, 0.3f)));
            this.addAction(Actions.after(Actions.sequence(Actions.scaleTo(0.5f, 1.7f, 0.2f), Actions.scaleTo(1.7f, 0.5f, 0.1f))));
            this.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.2f)));
            this.addAction(Actions.after(Actions.delay(2.0f)));
            this.addAction(Actions.after(Actions.run(() -> nextQuestion())));

            // This runs right away, while the actions above are still queued.
            quiz.pushofviewport();
        }
    }

    private void retryQuestion()
    {
        // The question is returned to the quiz's stack before the quiz advances.
        quiz.putQuestionbacktoStack();
        nextQuestion();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Dla poprawnej odpowiedzi animujemy postęp shadera
        if (answerType == 1) {
            // Progress rises by 2 per second, so it reaches 1 after half a second.
            progress += delta * 2f;
        }
    }

    public void dispose() {
        // Only the correct-answer path creates a shader; for other types it stays null.
        if (shader != null) shader.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The first draw call draws nothing.
        if (firstDraw) {
            firstDraw = false;
            return;
        }

        // Poprawna odpowiedź: zastosuj prosty shader z uniformem u_amount
        if (answerType == 1 && shaderReady) {
            batch.setShader(shader);
            // The amount falls linearly from 20 to 0 as progress goes from 0 to 1, then stays at
            // 0; for example, after 0.25 s progress is 0.5 and the amount is 10.
            float amount = 20f - progress * 20f;
            if (amount > 0f) {
                shader.setUniformf("u_amount", amount);
            } else {
                shader.setUniformf("u_amount", 0f);
            }
            super.draw(batch, parentAlpha);
            // Restoring the default shader keeps it from applying to whatever the batch draws
            // next.
            batch.setShader(null);
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    public void nextQuestion()
    {
        // Removing the actor from the stage first means no draw call reaches the shader after
        // dispose.
        this.remove();
        dispose();
        quiz.nextQuestion();
    }
}
