package ads;

public final class ValidatingProvider implements Supplier {
    public final Provider2 provider;

    public ValidatingProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        ResultValue result = (ResultValue) this.provider.get();
        Validation.validate(result);
        return result;
    }
}
