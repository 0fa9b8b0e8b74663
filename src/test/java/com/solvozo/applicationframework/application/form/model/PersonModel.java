package com.solvozo.applicationframework.application.form.model;

/**
 * Form model over a {@link Person}: the age must lie in 18..65, the children must not exceed 10 and the salary must
 * not be negative. The salary is shown as a Double, the size as the enum constant's name.
 */
public class PersonModel extends FormModel<Person> {

    private static final long serialVersionUID = 1L;

    public PersonModel(Person person) {
        super(person);
    }

    @Override
    protected void addMappers() {
        addMapper("salary", new BigDecimalToDoubleMapper());
        addMapper(Person.Size.class, new EnumMapper<Person.Size>(Person.Size.class));
    }

    @Override
    protected IValidator[] createValidators() {
        return new IValidator[] {
                new RangeValidator<Integer>(18, 65, "age"),
                new LessOrEqualValidator<Integer>(10, "children"),
                // Validators see the form value, which the mapper has made a Double.
                new GreaterOrEqualValidator<Double>(0.0, "salary") };
    }

    public void disable(String propertyName) {
        setEnabled(propertyName, false);
    }
}
